/*
 * Holds one page of CheckClassInfo entries, combining a list with the paging fields inherited from
 * BasePageInfo; the setter stores the list reference as given.
 */
package com.fenlenia.mobile.bean.checkon;

import com.fenlenia.mobile.bean.BasePageInfo;

import java.util.List;

/**
 * 检查列表
 */

public class CheckClassInfoList extends BasePageInfo {
    public List<CheckClassInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<CheckClassInfo> dataList) {
        this.dataList = dataList;
    }

    private List<CheckClassInfo> dataList;
}
