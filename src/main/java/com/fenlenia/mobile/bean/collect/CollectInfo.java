/*
 * Read-only record of one collected item, all strings: a dynamicId, a nickName, the content text,
 * a time, and two image URLs (imgUrl and empImgUrl). The class has only getters, so nothing inside
 * it assigns them.
 */
package com.fenlenia.mobile.bean.collect;

public class CollectInfo {
    private String dynamicId;
    private String nickName;
    private String content;
    private String time;
    private String imgUrl;
    private String empImgUrl;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getNickName() {
        return nickName;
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

    public String getEmpImgUrl() {
        return empImgUrl;
    }
}
