/*
 * Holds one page of AddrInfo entries, adding a list to the paging fields inherited from
 * BasePageInfo.
 */
package com.fenlenia.mobile.bean;

import com.hyphenate.easeui.model.AddrInfo;

import java.util.List;

public class AddrInfoList extends BasePageInfo {
    public List<AddrInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<AddrInfo> dataList) {
        this.dataList = dataList;
    }

    private List<AddrInfo> dataList;
}
