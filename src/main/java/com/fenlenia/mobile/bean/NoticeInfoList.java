/*
 * Holds one page of NoticeInfo entries on top of the paging fields inherited from BasePageInfo.
 */
package com.fenlenia.mobile.bean;

import java.util.List;

public class NoticeInfoList extends BasePageInfo {
    private List<NoticeInfo> dataList;

    public List<NoticeInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<NoticeInfo> dataList) {
        this.dataList = dataList;
    }
}
