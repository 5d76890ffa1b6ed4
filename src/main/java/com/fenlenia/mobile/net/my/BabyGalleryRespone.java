/*
 * Deserializes the photo page data into a MediaInfoList and keeps it in info.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.bean.my.MediaInfoList;
import com.fenlenia.mobile.net.BaseRespone;

public class BabyGalleryRespone extends BaseRespone{

    public MediaInfoList info;
    @Override
    protected void parseJson(String data) {
        info = mGson.fromJson(data, MediaInfoList.class);
    }
}
