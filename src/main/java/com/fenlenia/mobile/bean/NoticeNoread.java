/*
 * Combines a sent count and an unread count, both strings, with a paged NoreadInfoList.
 */
package com.fenlenia.mobile.bean;

public class NoticeNoread {
    public String getSendNum() {
        return sendNum;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public String getNoReadNum() {
        return noReadNum;
    }

    public void setNoReadNum(String noReadNum) {
        this.noReadNum = noReadNum;
    }

    public NoreadInfoList getNoreadList() {
        return noreadList;
    }

    public void setNoreadList(NoreadInfoList noreadList) {
        this.noreadList = noreadList;
    }

    private String sendNum;
    private String noReadNum;
    /**
     * Stays null until setNoreadList is called, so callers check it before reading getDataList.
     */
    private NoreadInfoList noreadList;
}
