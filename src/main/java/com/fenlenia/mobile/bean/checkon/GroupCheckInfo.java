/*
 * Groups two lists, GroupCheckRate entries in rateList and GroupSchoolRate entries in saList. Each
 * list is replaced wholesale by its setter.
 */
package com.fenlenia.mobile.bean.checkon;

import java.util.List;

/**
 * 园内人员->人员打卡
 */
public class GroupCheckInfo {
    public List<GroupCheckRate> getRateList() {
        return rateList;
    }

    public void setRateList(List<GroupCheckRate> rateList) {
        this.rateList = rateList;
    }

    public List<GroupSchoolRate> getSaList() {
        return saList;
    }

    public void setSaList(List<GroupSchoolRate> saList) {
        this.saList = saList;
    }

    private List<GroupCheckRate> rateList;
    private List<GroupSchoolRate> saList;
}
