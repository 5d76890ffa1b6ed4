/*
 * Read-only check entry holding name, dtime and status, all strings; status is text, not a numeric
 * code.
 */
package com.fenlenia.mobile.bean.checkon;

public class BabyCheckInfo {
    private String name;
    private String dtime;
    private String status;

    public String getName() {
        return name;
    }

    public String getDtime() {
        return dtime;
    }

    public String getStatus() {
        return status;
    }
}
