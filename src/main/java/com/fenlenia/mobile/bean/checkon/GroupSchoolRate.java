/*
 * Read-only pair of a school name and its attendance rate, with the rate held as a String and not
 * a number.
 */
package com.fenlenia.mobile.bean.checkon;

public class GroupSchoolRate {
    private String schoolName;
    private String attendRate;

    public String getSchoolName() {
        return schoolName;
    }

    public String getAttendRate() {
        return attendRate;
    }
}
