/*
 * A BasePageInfo subclass that adds a dataList of CollectInfo, which getDataList returns by
 * reference.
 */
package com.fenlenia.mobile.bean.collect;

import com.fenlenia.mobile.bean.BasePageInfo;
import java.util.List;

public class CollectInfoList extends BasePageInfo {
    private List<CollectInfo> dataList;

    public List<CollectInfo> getDataList() {
        return dataList;
    }
}
