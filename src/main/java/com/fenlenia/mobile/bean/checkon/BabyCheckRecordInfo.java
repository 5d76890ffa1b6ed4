/*
 * Wraps a single list of BabyCheckRecord entries, accessed through getmList and setmList.
 */
package com.fenlenia.mobile.bean.checkon;

import java.util.List;

public class BabyCheckRecordInfo {


    private List<BabyCheckRecord> mList;

    public List<BabyCheckRecord> getmList() {
        return mList;
    }

    public void setmList(List<BabyCheckRecord> mList) {
        this.mList = mList;
    }
}
