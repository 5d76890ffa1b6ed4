/*
 * Read-only holder of a class name, an image url string and an int relate value defaulting to 0.
 */
package com.fenlenia.mobile.bean;

public class ClassInfo {
    private String className;
    private String imgUrl;
    private int relate;

    public String getClassName() {
        return className;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getRelate() {
        return relate;
    }
}
