/*
 * Requests one page of photos for a given month, uid and eid; all five fields are strings and are
 * sent as set, so paging values must already be text such as "1" and "20".
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BabyGalleryRequest extends BaseRequest{

    /**
     * Paging is held as strings here, unlike the int paging fields of VacateListRequest and
     * MyDynamicListRequest.
     */
    public String pageSize;
    public String page;
    public String uid;
    public String eid;
    public String month;

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"my/picList.json";
    }

    @Override
    public List<NameValuePair> getParams() {
        parameters.add(new BasicNameValuePair("month", month));
        parameters.add(new BasicNameValuePair("pageSize", pageSize));
        parameters.add(new BasicNameValuePair("page", page));
        parameters.add(new BasicNameValuePair("eid", eid));
        parameters.add(new BasicNameValuePair("uid", uid));
        return parameters;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
