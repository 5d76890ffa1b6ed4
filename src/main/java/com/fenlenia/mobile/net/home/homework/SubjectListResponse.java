/*
 * Reads a JSON array body into a list of SubjectInfo entries with the inherited Gson instance.
 */
package com.fenlenia.mobile.net.home.homework;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.homework.SubjectInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SubjectListResponse extends BaseRespone {
    public List<SubjectInfo> mList;

    @Override
    protected void parseJson(String content) {
        // The TypeToken subclass keeps the element type that erasure would drop.
        Type type = new TypeToken<ArrayList<SubjectInfo>>(){}.getType();
        mList = mGson.fromJson(content,type);    }
}
