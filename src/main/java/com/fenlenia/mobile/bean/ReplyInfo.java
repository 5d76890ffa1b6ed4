/*
 * Reply record with replyId, uid, eid, nickname, content, targetName and an int type.
 */
package com.fenlenia.mobile.bean;

public class ReplyInfo {
    private String replyId;
    private String uid;
    private String eid;
    private String nickName;
    private String content;
    private String targetName;
    private int type;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * eid has a setter but no getter, so it cannot be read back through this class.
     */
    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /**
     * type has no setter, so it stays 0 unless written by other means.
     */
    public int getType() {
        return type;
    }
}
