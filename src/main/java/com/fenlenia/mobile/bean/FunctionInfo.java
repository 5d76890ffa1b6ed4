/*
 * Read-only entry with an int id, name, image url, target url and an int num. The ints default to
 * 0 and the strings to null.
 */
package com.fenlenia.mobile.bean;

public class FunctionInfo {
    private int id;
    private String name;
    private String imgUrl;
    private String url;
    private int num;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getNum() {
        return num;
    }
}
