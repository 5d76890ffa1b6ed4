/*
 * Holds a list of DNSInfo entries with a nickname, a qnUrl string, a token and a vip string, each
 * behind a plain getter and setter.
 */
package com.fenlenia.mobile.bean;

import java.util.List;

public class UserDnsInfo {
    public List<DNSInfo> getEmpList() {
        return empList;
    }

    public void setEmpList(List<DNSInfo> empList) {
        this.empList = empList;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    private List<DNSInfo> empList;
    private String nickname;
    private String qnUrl;

    public String getQnUrl() {
        return qnUrl;
    }

    public void setQnUrl(String qnUrl) {
        this.qnUrl = qnUrl;
    }

    private String token;
    /**
     * vip is a string here while BabyInfo keeps its VIP flag as an int, so the two need conversion
     * before comparing.
     */
    private String vip;
}
