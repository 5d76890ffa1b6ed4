/*
 * Holds one page of NotifyInfo entries on top of the paging fields inherited from BasePageInfo.
 */
package com.fenlenia.mobile.bean;

import java.util.List;

public class NotifyInfoList extends BasePageInfo {
    private List<NotifyInfo> dataList;

    public List<NotifyInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<NotifyInfo> dataList) {
        this.dataList = dataList;
    }
}
