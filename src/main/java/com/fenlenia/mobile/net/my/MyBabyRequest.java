/*
 * Requests a baby profile by the aid string, which is the single parameter sent to the babyProfile
 * path on the shared base address.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyBabyRequest extends BaseRequest{

    public String aid;

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"my/babyProfile.json";
    }

    @Override
    public List<NameValuePair> getParams() {
        parameters.add(new BasicNameValuePair("aid", aid));
        return parameters;
    }

    /**
     * Method code 1 matches the other requests in the my package.
     */
    @Override
    public int getMethod() {
        return 1;
    }
}
