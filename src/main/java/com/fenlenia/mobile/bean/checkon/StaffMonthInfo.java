/*
 * Monthly summary with four counts (normal, early, late and absent) kept as strings, plus a list
 * of StaffRecord entries. getAttList returns the stored list itself and may return null.
 */
package com.fenlenia.mobile.bean.checkon;

import java.util.List;

public class StaffMonthInfo {
    private String normal;
    private String early;
    private String late;
    private String absent;
    private List<StaffRecord> attList;

    public String getNormal() {
        return normal;
    }

    public String getEarly() {
        return early;
    }

    public String getLate() {
        return late;
    }

    public String getAbsent() {
        return absent;
    }

    public List<StaffRecord> getAttList() {
        return attList;
    }
}
