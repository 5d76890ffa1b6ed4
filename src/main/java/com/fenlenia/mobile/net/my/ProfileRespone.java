/*
 * Parses the profile data into info, then passes the mobile and the profile to insertInTransaction
 * on the MyUserMg singleton; a null info fails at the second step.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.bean.ProfileInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.BaseRespone;

public class ProfileRespone extends BaseRespone {

    public ProfileInfo info;
    @Override
    protected void parseJson(String data) {
        info = mGson.fromJson(data, ProfileInfo.class);
        MyUserMg.getInstance().insertInTransaction(info.getMobile(), info);
    }



}
