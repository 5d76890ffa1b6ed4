/*
 * Maps the leave list data onto a VacateInfoList bean through the inherited Gson instance and
 * keeps it in info.
 */
package com.fenlenia.mobile.net.home.vacate;

import com.fenlenia.mobile.bean.vacate.VacateInfoList;
import com.fenlenia.mobile.net.BaseRespone;

import org.json.JSONException;

public class VacateListResponse extends BaseRespone{
    public VacateInfoList info;

    @Override
    protected void parseJson(String data) throws JSONException {
        info = mGson.fromJson(data, VacateInfoList.class);
    }
}
