/*
 * Read-only record with name, two image strings, dtime, an int type defaulting to 0, and a list of
 * WorkInfo entries.
 */
package com.fenlenia.mobile.bean;

import java.util.List;

public class CardRecordInfo {
    private String name;
    private String img;
    private String imgUrl;
    private String dtime;
    private int type;
    private List<WorkInfo> workList;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDtime() {
        return dtime;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the stored list itself, null unless set.
     */
    public List<WorkInfo> getWorkList() {
        return workList;
    }
}
