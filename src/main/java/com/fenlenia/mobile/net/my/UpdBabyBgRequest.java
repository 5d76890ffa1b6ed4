/*
 * Changes the baby background image for a uid by sending uid and imgUrl, as given, to the
 * updBabyBg path.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdBabyBgRequest extends BaseRequest{

    public String uid;
    public String imgUrl;

    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"my/updBabyBg.json";
    }

    @Override
    public List<NameValuePair> getParams() {
        parameters.add(new BasicNameValuePair("uid", uid));
        parameters.add(new BasicNameValuePair("imgUrl", imgUrl));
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
