/*
 * Requests a user profile by mobile and uid, sending both strings under keys of the same name to
 * the profile path.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProfileRequest extends BaseRequest{

    public String mobile;
    public String uid;

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"my/profile.json";
    }

    @Override
    public List<NameValuePair> getParams() {
        parameters.add(new BasicNameValuePair("mobile", mobile));
        parameters.add(new BasicNameValuePair("uid", uid));
        return parameters;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
