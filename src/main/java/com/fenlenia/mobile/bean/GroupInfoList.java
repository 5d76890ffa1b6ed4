/*
 * Holds one page of GroupInfo entries on top of the paging fields from BasePageInfo.
 */
package com.fenlenia.mobile.bean;

import java.util.List;

public class GroupInfoList extends BasePageInfo {
    private List<GroupInfo> dataList;

    public List<GroupInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<GroupInfo> dataList) {
        this.dataList = dataList;
    }
}
