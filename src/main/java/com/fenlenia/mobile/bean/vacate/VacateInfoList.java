/*
 * A BasePageInfo subclass whose getDataList returns its VacateInfo list directly, possibly null.
 */
package com.fenlenia.mobile.bean.vacate;

import com.fenlenia.mobile.bean.BasePageInfo;
import java.util.List;

public class VacateInfoList extends BasePageInfo {
    private List<VacateInfo> dataList;

    public List<VacateInfo> getDataList() {
        return dataList;
    }
}
