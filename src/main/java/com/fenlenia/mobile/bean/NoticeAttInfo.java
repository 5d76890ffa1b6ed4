/*
 * Describes one notice attachment with six strings: name, URL, file type, size, a separate video
 * URL and a width/height text. It implements Serializable so instances can go through Java
 * serialization.
 */
package com.fenlenia.mobile.bean;

import java.io.Serializable;

public class NoticeAttInfo implements Serializable {

    private final long serialVersionUID = 8042317157714267599L;

    public String getAttName() {
        return attName;
    }

    public void setAttName(String attName) {
        this.attName = attName;
    }

    public String getAttUrl() {
        return attUrl;
    }

    public void setAttUrl(String attUrl) {
        this.attUrl = attUrl;
    }

    public String getAttFileType() {
        return attFileType;
    }

    public void setAttFileType(String attFileType) {
        this.attFileType = attFileType;
    }

    private String attName;
    private String attUrl;
    private String attFileType;
    /**
     * Size is text rather than a number, so sorting or summing needs parsing first.
     */
    private String attSize; // 文件大小
    /**
     * Kept apart from attUrl, so one attachment can carry two distinct links.
     */
    private String videoUrl; // 原视频URL
    /**
     * Width and height share one string, so any numeric use has to parse it at the caller.
     */
    private String attWH;   // 文件宽高

    public String getAttSize() {
        return attSize;
    }

    public void setAttSize(String attSize) {
        this.attSize = attSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAttWH() {
        return attWH;
    }

    public void setAttWH(String attWH) {
        this.attWH = attWH;
    }
}
