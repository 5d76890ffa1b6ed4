/*
 * Maps the paged homework list body onto one HomeworkInfoList object via the inherited Gson
 * instance.
 */
package com.fenlenia.mobile.net.home.homework;

import com.fenlenia.mobile.bean.homework.HomeworkInfoList;
import com.fenlenia.mobile.net.BaseRespone;

public class HomeworkListResponse extends BaseRespone {
    public HomeworkInfoList info;

    @Override
    protected void parseJson(String content) {
        info = mGson.fromJson(content, HomeworkInfoList.class);
    }
}
