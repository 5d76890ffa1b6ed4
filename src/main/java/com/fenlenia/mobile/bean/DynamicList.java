/*
 * Holds one page of ClsssDynamic entries on top of the paging fields inherited from BasePageInfo.
 */
package com.fenlenia.mobile.bean;

import java.util.List;

public class DynamicList extends BasePageInfo {
    private List<ClsssDynamic> dataList;

    public List<ClsssDynamic> getDataList() {
        return dataList;
    }

    public void setDataList(List<ClsssDynamic> dataList) {
        this.dataList = dataList;
    }
}
