/*
 * Maps the month list data onto MediaDateCountInfoList through the inherited Gson instance and
 * stores it in info.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.bean.my.MediaDateCountInfoList;
import com.fenlenia.mobile.net.BaseRespone;

public class BabyGalleryDateRespone extends BaseRespone {
    public MediaDateCountInfoList info;
    @Override
    protected void parseJson(String data) {
        info = mGson.fromJson(data, MediaDateCountInfoList.class);
    }
}
