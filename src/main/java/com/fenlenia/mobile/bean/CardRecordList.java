/*
 * Holds one page of CardRecordInfo entries on top of the paging fields inherited from
 * BasePageInfo.
 */
package com.fenlenia.mobile.bean;

import java.util.List;

public class CardRecordList extends BasePageInfo {
    private List<CardRecordInfo> dataList;

    public List<CardRecordInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<CardRecordInfo> dataList) {
        this.dataList = dataList;
    }
}
