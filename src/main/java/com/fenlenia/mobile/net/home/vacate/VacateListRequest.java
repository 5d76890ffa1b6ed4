/*
 * Requests one page of leave records, sending page and pageSize as decimal text to the leave list
 * path on the shared base address.
 */
package com.fenlenia.mobile.net.home.vacate;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VacateListRequest extends BaseRequest{

    /**
     * Both ints stay 0 when the caller does not set them, so 0 is what gets sent.
     */
    public int page;
    public int pageSize;

    @Override
    public List<NameValuePair> getParams() {
        parameters.add(new BasicNameValuePair("page", ""+page));
        parameters.add(new BasicNameValuePair("pageSize", ""+pageSize));
        return parameters;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"leave/leaveList.json";
    }
}
