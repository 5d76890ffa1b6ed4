/*
 * Groups a list of GroupCheckRate entries with a list of SchoolClassRate entries, using the same
 * rate-list type as GroupCheckInfo and TeacherCheckInfo.
 */
package com.fenlenia.mobile.bean.checkon;

import java.util.List;

/**
 * 园内人员-> 班级打卡
 */
public class SchoolCheckInfo {

    private List<GroupCheckRate> rateList;
    private List<SchoolClassRate> caList;


    public List<GroupCheckRate> getRateList() {
        return rateList;
    }

    public void setRateList(List<GroupCheckRate> rateList) {
        this.rateList = rateList;
    }

    public List<SchoolClassRate> getCaList() {
        return caList;
    }

    public void setCaList(List<SchoolClassRate> saList) {
        this.caList = saList;
    }

}
