/*
 * Mutable member record with int id and type, eid, user name, mobile, image url, regFlag and
 * heard; every field has both a getter and a setter.
 */
package com.fenlenia.mobile.bean;

public class MemberInfo {
    private int id;
    private String eid;
    private int type;
    private String userName;
    private String mobile;
    private String imgUrl;
    /**
     * Starts at -1, not 0, so an unset regFlag differs from an explicit 0. The other ints start at
     * 0.
     */
    private int regFlag = -1;
    private int heard;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getRegFlag() {
        return regFlag;
    }

    public void setRegFlag(int regFlag) {
        this.regFlag = regFlag;
    }

    public int getHeard() {
        return heard;
    }

    public void setHeard(int heard) {
        this.heard = heard;
    }
}
