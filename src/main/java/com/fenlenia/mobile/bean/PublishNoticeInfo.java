/*
 * Notice being published: id, uid, title, content, groupId and a list of NoticeAttInfo
 * attachments. Every field but id has a setter, so id stays null unless written by other means.
 */
package com.fenlenia.mobile.bean;

import java.util.List;

public class PublishNoticeInfo {
    private String id;
    private String uid;
    private String title;
    private String content;
    private String groupId;
    private List<NoticeAttInfo> attList;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<NoticeAttInfo> getAttList() {
        return attList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getAttList.
     */
    public void setAttList(List<NoticeAttInfo> attList) {
        this.attList = attList;
    }
}
