/*
 * Requests the family member list without adding parameters of its own: getParams returns the
 * inherited parameters list untouched, and getUrl targets the familyMemberList path.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class FamilyMemberListRequest extends BaseRequest{
    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"my/familyMemberList.json";
    }


    @Override
    public List<NameValuePair> getParams() {
        return parameters;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
