/*
 * Turns the leave detail data into a VacateDetail bean with the inherited Gson instance and keeps
 * it in info for the caller.
 */
package com.fenlenia.mobile.net.home.vacate;

import com.fenlenia.mobile.bean.vacate.VacateDetail;
import com.fenlenia.mobile.net.BaseRespone;

import org.json.JSONException;

public class VacateDetailResponse extends BaseRespone{

    public VacateDetail info;

    @Override
    protected void parseJson(String data) throws JSONException {
        info = mGson.fromJson(data, VacateDetail.class);
    }
}
