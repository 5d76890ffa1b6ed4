/*
 * Wraps a list of RightInfo entries and, unlike the other list classes here, does not extend
 * BasePageInfo, so it has no paging fields.
 */
package com.fenlenia.mobile.bean;

import java.util.List;

/**
 * 权限列表
 */

public class RightInfoList {
    private List<RightInfo> dataList;

    public List<RightInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<RightInfo> dataList) {
        this.dataList = dataList;
    }

}
