/*
 * Read-only summary of one homework entry: id, content, time, subject, a name and an imgUrl, all
 * strings. The class has only getters, so nothing inside it assigns them.
 */
package com.fenlenia.mobile.bean.homework;

public class HomeworkInfo {
    private String id;
    private String content;
    private String time;
    private String subject;
    private String name;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getSubject() {
        return subject;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
