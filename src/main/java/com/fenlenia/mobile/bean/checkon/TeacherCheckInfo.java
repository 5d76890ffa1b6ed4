/*
 * Combines an attendance rate string, a list of GroupCheckRate entries and a BabyCheckInfoList
 * page called attClass. Each is read and replaced through its own getter and setter.
 */
package com.fenlenia.mobile.bean.checkon;

import java.util.List;

/**
 * xxx老师打卡详情
 */
public class TeacherCheckInfo {
    public String getAttendRate() {
        return attendRate;
    }

    public void setAttendRate(String attendRate) {
        this.attendRate = attendRate;
    }

    public List<GroupCheckRate> getRateList() {
        return rateList;
    }

    public void setRateList(List<GroupCheckRate> rateList) {
        this.rateList = rateList;
    }

    public BabyCheckInfoList getAttClass() {
        return attClass;
    }

    public void setAttClass(BabyCheckInfoList attClass) {
        this.attClass = attClass;
    }

    private String attendRate;
    private List<GroupCheckRate> rateList;
    /**
     * A paged object, so it also carries BasePageInfo fields alongside its entries.
     */
    private BabyCheckInfoList attClass;

}
