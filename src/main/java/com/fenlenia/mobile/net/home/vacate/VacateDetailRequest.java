/*
 * Requests the detail of one leave record; id is the only parameter, and the address is the shared
 * base plus the leave detail path.
 */
package com.fenlenia.mobile.net.home.vacate;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VacateDetailRequest extends BaseRequest{

    public String id;

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"leave/leaveDetail.json";
    }

    @Override
    public List<NameValuePair> getParams() {
        // The concatenation turns a null id into the text null rather than failing.
        parameters.add(new BasicNameValuePair("id", ""+id));
        return parameters;
    }
}
