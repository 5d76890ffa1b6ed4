/*
 * Builds the leave application call: callers fill the five public string fields, then getParams
 * appends each one under a key of the same name to the inherited parameters list, and getUrl joins
 * the shared base address with the leave apply path.
 */
package com.fenlenia.mobile.net.home.vacate;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VacateApplyRequest extends BaseRequest{

    public String eid;
    public String type;
    public String content;
    public String beginTime;
    public String endTime;

    @Override
    public List<NameValuePair> getParams() {
        parameters.add(new BasicNameValuePair("eid", eid));
        parameters.add(new BasicNameValuePair("type", type));
        parameters.add(new BasicNameValuePair("content", content));
        parameters.add(new BasicNameValuePair("beginTime", beginTime));
        parameters.add(new BasicNameValuePair("endTime", endTime));
        return parameters;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"leave/leaveApply.json";
    }

    /**
     * Returns method code 1, as the other overriding requests here do; VacateDetailRequest and
     * VacateListRequest keep the inherited value.
     */
    @Override
    public int getMethod() {
        return 1;
    }
}
