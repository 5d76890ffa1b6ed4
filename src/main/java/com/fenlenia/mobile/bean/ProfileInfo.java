/*
 * Serializable, read-only profile with mobile, nickname, image url, job and sign. With no setters,
 * each stays null unless written by other means.
 */
package com.fenlenia.mobile.bean;

import java.io.Serializable;

public class ProfileInfo implements Serializable {
    private String mobile;
    private String nickName;
    private String imgUrl;
    private String job;
    private String sign;

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJob() {
        return job;
    }

    public String getSign() {
        return sign;
    }
}
