/*
 * Reads the member data as a JSON array into an ArrayList of MemberInfo.
 */
package com.fenlenia.mobile.net.my;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.MemberInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FamilyMemberListRespone extends BaseRespone{

    public ArrayList<MemberInfo> mList;

    @Override
    protected void parseJson(String data) {
        // A TypeToken keeps the element type, which a plain class literal would lose to erasure.
        Type listType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
        mList =  mGson.fromJson(data, listType);
    }
}
