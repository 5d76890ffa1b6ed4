/*
 * A BasePageInfo subclass that carries a dataList of HomeworkInfo, returned by reference from
 * getDataList.
 */
package com.fenlenia.mobile.bean.homework;

import com.fenlenia.mobile.bean.BasePageInfo;
import java.util.List;

public class HomeworkInfoList extends BasePageInfo {
    private List<HomeworkInfo> dataList;

    public List<HomeworkInfo> getDataList() {
        return dataList;
    }
}
