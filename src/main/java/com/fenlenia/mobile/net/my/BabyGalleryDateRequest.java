/*
 * Asks for the month summary of photos for one uid and eid pair, sending both strings under their
 * own keys to the picMonthList path.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BabyGalleryDateRequest extends BaseRequest{

    public String uid;
    public String eid;

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"my/picMonthList.json";
    }


    @Override
    public List<NameValuePair> getParams() {
        parameters.add(new BasicNameValuePair("uid", uid));
        parameters.add(new BasicNameValuePair("eid", eid));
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
