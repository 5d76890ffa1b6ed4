/*
 * A BasePageInfo subclass that holds a dataList of MediaDateCountInfo, which getDataList returns
 * without copying.
 */
package com.fenlenia.mobile.bean.my;

import com.fenlenia.mobile.bean.BasePageInfo;
import java.util.List;

public class MediaDateCountInfoList extends BasePageInfo {
    private List<MediaDateCountInfo> dataList;

    public List<MediaDateCountInfo> getDataList() {
        return dataList;
    }
}
