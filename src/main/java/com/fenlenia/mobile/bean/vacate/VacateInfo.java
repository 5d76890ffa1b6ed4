/*
 * Read-only list entry for a leave request: id, name, applyName, content, an applyImg image
 * reference and a time, all strings with getters only.
 */
package com.fenlenia.mobile.bean.vacate;

public class VacateInfo {
    private String id;
    private String name;
    private String applyName;
    private String content;
    private String applyImg;
    private String time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getContent() {
        return content;
    }

    public String getApplyImg() {
        return applyImg;
    }

    public String getTime() {
        return time;
    }
}
