/*
 * Maps the detail response body onto one HomeworkDetailInfo object through the inherited Gson
 * instance.
 */
package com.fenlenia.mobile.net.home.homework;

import com.fenlenia.mobile.bean.homework.HomeworkDetailInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class HomeworkDetailRespone extends BaseRespone {
    public HomeworkDetailInfo info;

    @Override
    protected void parseJson(String content) {
        info = mGson.fromJson(content, HomeworkDetailInfo.class);
    }
}
