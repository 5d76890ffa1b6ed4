/*
 * Mutable child profile: aid, nickname, name, birthday, sex, image url, constellation and blood,
 * all strings with getters and setters, plus an id with a getter only.
 */
package com.fenlenia.mobile.bean;

public class MyBabyInfo {
    /**
     * Has no setter, so it stays null unless written by other means.
     */
    private String id;
    private String aid;
    private String nickName;
    private String name;
    /**
     * Kept as plain text: no format or value check is applied, so the getter returns exactly what
     * was set.
     */
    private String birthday;
    private String sex;
    private String imgUrl;
    private String constellation;
    private String blood;

    public String getId() {
        return id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getBlood() {
        return blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }
}
