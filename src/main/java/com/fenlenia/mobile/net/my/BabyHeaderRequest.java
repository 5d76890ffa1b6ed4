/*
 * Fetches the baby header for an eid and uid pair; getParams appends both under keys of the same
 * name, and getUrl targets the babyHeader path on the shared base.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BabyHeaderRequest extends BaseRequest {
    public String eid;
    public String uid;

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"my/babyHeader.json";
    }


    @Override
    public List<NameValuePair> getParams() {
        parameters.add(new BasicNameValuePair("eid", eid));
        parameters.add(new BasicNameValuePair("uid", uid));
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
