/*
 * Queries the subject-selection endpoint, sending did as the only pair this class adds.
 */
package com.fenlenia.mobile.net.home.homework;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SubjectListRequest extends BaseRequest {
    public String did;

    @Override
    public List<NameValuePair> getParams() {
        // did is added even when null, and the inherited list is not cleared first.
        parameters.add(new BasicNameValuePair("did", did));
        return parameters;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl() + "homework/homeworkSubjectSel.json";
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
