/*
 * Asks the homework detail endpoint for one assignment, identified by the id field that getParams
 * sends as its only form pair.
 */
package com.fenlenia.mobile.net.home.homework;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeworkDetailRequest extends BaseRequest {
    public String id;

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl() + "homework/homeworkDetail.json";
    }

    @Override
    public List<NameValuePair> getParams() {
        // Sent as given, even when null, so id should be set before the request is built.
        parameters.add(new BasicNameValuePair("id", id));
        return parameters;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
