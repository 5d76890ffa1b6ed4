/*
 * Deserializes the profile data into a MyBabyInfo bean stored in info.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.bean.MyBabyInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class MyBabyResp extends BaseRespone {

    public MyBabyInfo info;

    @Override
    protected void parseJson(String data) {
        info = mGson.fromJson(data, MyBabyInfo.class);
    }
}
