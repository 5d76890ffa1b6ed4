/*
 * Read-only pair of a class name and its attendance rate, both stored as strings.
 */
package com.fenlenia.mobile.bean.checkon;

public class SchoolClassRate {
    private String className;
    private String attendRate;

    public String getClassName() {
        return className;
    }

    public String getAttendRate() {
        return attendRate;
    }
}
