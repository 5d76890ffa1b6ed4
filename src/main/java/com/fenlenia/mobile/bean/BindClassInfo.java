/*
 * Serializable holder for a bound entry: id, eid, name, card number, two image strings, dtime and
 * org name. id, dtime and orgName have getters only, while the other five can also be set.
 */
package com.fenlenia.mobile.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
 * fields changes it.
 */
public class BindClassInfo implements Serializable {
    private String id;
    private String eid;
    private String name;
    private String cardNo;
    private String img;
    private String imgUrl;
    private String dtime;
    private String orgName;

    public String getId() {
        return id;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDtime() {
        return dtime;
    }

    public String getOrgName() {
        return orgName;
    }
}
