/*
 * Plain holder for a baby's profile: growth points, avatar and background image URLs, nickname,
 * VIP flag, age text and birthday. Each field has a getter and setter that store and return the
 * value unchanged.
 */
package com.fenlenia.mobile.bean;

public class BabyInfo {
    /**
     * Growth points are kept as text, so any arithmetic on them needs parsing first.
     */
    private String pointNum; // 成长点
    private String imgUrl; // 宝贝头像
    private String nickName;
    /**
     * This is the only int field here, so it reads 0 rather than null when never set.
     */
    private int vipFlag; // 宝贝vip标志

    private String older;
    private String birthday;
    private String imgBg;

    public String getPointNum() {
        return pointNum;
    }

    public void setPointNum(String pointNum) {
        this.pointNum = pointNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getOlder() {
        return older;
    }

    public void setOlder(String older) {
        this.older = older;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getImgBg() {
        return imgBg;
    }

    public void setImgBg(String imgBg) {
        this.imgBg = imgBg;
    }
}
