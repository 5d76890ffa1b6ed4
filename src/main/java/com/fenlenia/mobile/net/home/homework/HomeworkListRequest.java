/*
 * Builds a paged homework-list query: page, pageSize and did are always sent, and the date bounds
 * only when set.
 */
package com.fenlenia.mobile.net.home.homework;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeworkListRequest extends BaseRequest {
    public int page;
    public int pageSize;
    public String beginDate;
    public String endDate;
    public String did;

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl() + "homework/homeworkList.json";
    }

    @Override
    public List<NameValuePair> getParams() {
        // Ints become decimal strings by concatenation, so page 3 is sent as "3", and an unset
        // field goes out as "0".
        parameters.add(new BasicNameValuePair("page", page + ""));
        parameters.add(new BasicNameValuePair("pageSize", pageSize + ""));
        // A null bound is omitted rather than sent with a null value.
        if (beginDate != null) {
            parameters.add(new BasicNameValuePair("beginDate", beginDate));
        }
        if (endDate != null) {
            parameters.add(new BasicNameValuePair("endDate", endDate));
        }
        // did is added even when null, unlike the dates.
        parameters.add(new BasicNameValuePair("did", did));
        return parameters;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
