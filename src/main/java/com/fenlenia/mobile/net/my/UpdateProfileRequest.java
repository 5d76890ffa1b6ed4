/*
 * Updates a single profile property for a mobile number: property is a numeric selector sent as
 * text, and value is the new content for it.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateProfileRequest extends BaseRequest{

    public String mobile;
    /**
     * The meaning of each property number is not set in this class; it is sent as decimal text, so
     * 3 becomes "3".
     */
    public int property;
    public String value;

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"my/updProfile.json";
    }

    @Override
    public List<NameValuePair> getParams() {
        parameters.add(new BasicNameValuePair("mobile", mobile));
        parameters.add(new BasicNameValuePair("property", property+""));
        parameters.add(new BasicNameValuePair("value", value));
        return parameters;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
