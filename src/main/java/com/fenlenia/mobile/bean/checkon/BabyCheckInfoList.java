/*
 * Extends BasePageInfo with a list field of BabyCheckInfo entries that is read through
 * getDataList.
 */
package com.fenlenia.mobile.bean.checkon;

import com.fenlenia.mobile.bean.BasePageInfo;

import java.util.List;

public class BabyCheckInfoList extends BasePageInfo {
    private List<BabyCheckInfo> dataList;

    public List<BabyCheckInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<BabyCheckInfo> dataList) {
    }
}
