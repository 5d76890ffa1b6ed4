/*
 * Read-only update record with an int code, name, content, dtime, an int forceUpdate defaulting to
 * 0, and a url.
 */
package com.fenlenia.mobile.bean;

public class UpdateInfo {
    private int code;
    private String name;
    private String content;
    private String dtime;
    private int forceUpdate;
    private String url;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getDtime() {
        return dtime;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getUrl() {
        return url;
    }
}
