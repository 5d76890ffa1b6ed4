/*
 * Read-only record of four strings: an eid, a name, an image URL and a status. No method in the
 * class sets them.
 */
package com.fenlenia.mobile.bean.checkon;

public class GridCheckBabyInfo {
    private String eid;
    private String name;
    private String imgUrl;
    private String status;

    public String getEid() {
        return eid;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStatus() {
        return status;
    }
}
