/*
 * Notification entry with type and detail ids, title, content, time, image url and two int flags,
 * hasAtt and readFlag.
 */
package com.fenlenia.mobile.bean;

public class NotifyInfo {
    private String typeId;
    private String detailId;
    private String title;
    private String content;
    private String time;
    private String imgUrl;
    private int hasAtt;
    private int readFlag;

    public String getTypeId() {
        return typeId;
    }

    public String getDetailId() {
        return detailId;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public int getHasAtt() {
        return hasAtt;
    }

    public int getReadFlag() {
        return readFlag;
    }

    /**
     * The only setter, so readFlag is the one value changed here after the object is filled.
     */
    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }
}
