/*
 * Serializable entry with aid, eid, sid, name, image url, a url string named noSslUrl and a checkd
 * flag. checkd starts false and is the only field with a setter.
 */
package com.fenlenia.mobile.bean;

import java.io.Serializable;

public class DNSInfo implements Serializable {
    private String aid;
    private String eid;
    private String sid;
    private String name;
    private String imgUrl;
    private String noSslUrl;
    private boolean checkd;

    public String getAid() {
        return aid;
    }

    public String getEid() {
        return eid;
    }

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNoSslUrl() {
        return noSslUrl;
    }

    public boolean isCheckd() {
        return checkd;
    }

    public void setCheckd(boolean checkd) {
        this.checkd = checkd;
    }
}
