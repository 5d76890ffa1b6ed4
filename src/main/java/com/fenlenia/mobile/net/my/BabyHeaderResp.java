/*
 * Maps the header data onto a BabyInfo bean with the inherited Gson instance and holds it in info.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.bean.BabyInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class BabyHeaderResp extends BaseRespone {

    public BabyInfo info;

    @Override
    protected void parseJson(String data) {
        info = mGson.fromJson(data, BabyInfo.class);
    }
}
