package com.fenlenia.mobile.bean;

import java.util.List;

public class AttendCheck {
    private String did;
    private String time;
    private String schoolId;
    private List<Attend> attendList;

    public String getDid() {
        return did;
    }

    public String getTime() {
        return time;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public List<Attend> getAttendList() {
        return attendList;
    }
}
