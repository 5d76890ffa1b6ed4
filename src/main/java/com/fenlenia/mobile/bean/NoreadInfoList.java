/*
 * Holds one page of NoreadInfo entries on top of the paging fields inherited from BasePageInfo.
 */
package com.fenlenia.mobile.bean;

import java.util.List;

public class NoreadInfoList extends BasePageInfo {
    private List<NoreadInfo> dataList;

    public List<NoreadInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<NoreadInfo> dataList) {
        this.dataList = dataList;
    }
}
