/*
 * Requests a page of dynamic posts: five values are sent, with type defaulting to 1 and the page
 * counters turned into decimal text.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyDynamicListRequest extends BaseRequest{

    public int type =1;
    /**
     * Sent under the key did, not under its own name.
     */
    public String schoolId;
    public String eid;
    /**
     * page and pageSize stay 0 unless the caller sets them.
     */
    public int page;
    public int pageSize;


    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"my/dynamicList.json";
    }

    @Override
    public List<NameValuePair> getParams() {
        parameters.add(new BasicNameValuePair("type", type+""));
        parameters.add(new BasicNameValuePair("did", schoolId));
        parameters.add(new BasicNameValuePair("page", page+""));
        parameters.add(new BasicNameValuePair("pageSize", pageSize+""));
        parameters.add(new BasicNameValuePair("eid",eid));
        return parameters;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
