/*
 * A BasePageInfo subclass whose getDataList returns its list of MediaInfo items by reference.
 */
package com.fenlenia.mobile.bean.my;

import com.fenlenia.mobile.bean.BasePageInfo;
import java.util.List;

public class MediaInfoList extends BasePageInfo {
    private List<MediaInfo> dataList;

    public List<MediaInfo> getDataList() {
        return dataList;
    }
}
