/*
 * Read-only entry of a type name, dtime and image url, all strings without setters.
 */
package com.fenlenia.mobile.bean;

public class WorkInfo {
    private String typeName;
    private String dtime;
    private String imgUrl;

    public String getTypeName() {
        return typeName;
    }

    public String getDtime() {
        return dtime;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
