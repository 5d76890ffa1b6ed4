/*
 * Read-only notice summary with id, name, title, content and time strings and an int readFlag that
 * defaults to 0. It has no setters.
 */
package com.fenlenia.mobile.bean;

public class NoticeInfo {
    private String id;
    private String name;
    private String title;
    private String content;
    private String time;
    private int readFlag;

    public String getId() {
        return id;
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

    public int getReadFlag() {
        return readFlag;
    }
}
