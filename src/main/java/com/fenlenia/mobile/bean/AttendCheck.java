/*
 * Read-only attendance holder with did, time, schoolId and a list of CheckStatus entries. It has
 * no setters, so each value stays null unless written by other means.
 */
package com.fenlenia.mobile.bean;

import com.fenlenia.mobile.bean.checkon.CheckStatus;

import java.util.List;

public class AttendCheck {
    private String did;
    private String time;
    private String schoolId;
    private List<CheckStatus> attendList;

    public String getDid() {
        return did;
    }

    public String getTime() {
        return time;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public List<CheckStatus> getAttendList() {
        return attendList;
    }
}
