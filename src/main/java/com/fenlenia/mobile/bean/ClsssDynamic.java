/*
 * Holder for one post: author ids and name, content, time, reader count, attachments and replies.
 * attList and replyList have getters only and stay null unless filled by other means. pointInfo
 * starts empty and myZan starts false; both can be set.
 */
package com.fenlenia.mobile.bean;

import java.util.ArrayList;
import java.util.List;

public class ClsssDynamic {
    private String dynamicId;
    private String uid;
    private String eid;
    private String nickName;
    private String imgUrl;
    private String content;
    private String time;
    /**
     * Kept as a String, not a number.
     */
    private String readerNum;
    private int post;
    private String h5Url;
    private List<NoticeAttInfo> attList;
    private List<ReplyInfo> replyList;
    /**
     * Starts as an empty list so callers can add without a null check; the setter may replace it,
     * even with null.
     */
    private List<ReplyInfo> replyList1 = new ArrayList<ReplyInfo>();
    /**
     * Has no setter, so it changes only through the list that getReplyList2 returns.
     */
    private List<ReplyInfo> replyList2 = new ArrayList<ReplyInfo>();
    private String pointInfo = "";
    private boolean myZan;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getUid() {
        return uid;
    }

    public String getEid() {
        return eid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getReaderNum() {
        return readerNum;
    }

    public int getPost() {
        return post;
    }

    public String getH5Url() {
        return h5Url;
    }

    public List<NoticeAttInfo> getAttList() {
        return attList;
    }

    public List<ReplyInfo> getReplyList() {
        return replyList;
    }

    public List<ReplyInfo> getReplyList1() {
        return replyList1;
    }

    public void setReplyList1(List<ReplyInfo> replyList1) {
        this.replyList1 = replyList1;
    }

    public List<ReplyInfo> getReplyList2() {
        return replyList2;
    }

    public String getPointInfo() {
        return pointInfo;
    }

    public void setPointInfo(String pointInfo) {
        this.pointInfo = pointInfo;
    }

    public boolean isMyZan() {
        return myZan;
    }

    public void setMyZan(boolean myZan) {
        this.myZan = myZan;
    }
}
