/*
 * Read-only pair of time and status strings, with no setters.
 */
package com.fenlenia.mobile.bean.checkon;

public class BabyCheckRecord {
    private String time;
    private String status;

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
