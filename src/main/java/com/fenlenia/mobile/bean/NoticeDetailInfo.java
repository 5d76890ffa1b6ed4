/*
 * Read-only notice detail with uid, name, title, content, time and a list of NoticeAttInfo
 * attachments. getAttList returns the stored list itself.
 */
package com.fenlenia.mobile.bean;

import java.util.List;

public class NoticeDetailInfo {
    private String uid;
    private String name;
    private String title;
    private String content;
    private String time;
    private List<NoticeAttInfo> attList;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public List<NoticeAttInfo> getAttList() {
        return attList;
    }
}
