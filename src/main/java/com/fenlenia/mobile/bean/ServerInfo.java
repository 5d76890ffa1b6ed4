/*
 * Read-only entry with name, image url and url strings; it has no setters.
 */
package com.fenlenia.mobile.bean;

public class ServerInfo {
    private String name;
    private String imgUrl;
    private String url;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
