/*
 * Sends feedback text and a contact string to the advice path, plus an optional image list that
 * travels as one JSON array value.
 */
package com.fenlenia.mobile.net.my;

import com.google.gson.Gson;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedBackRequest extends BaseRequest {

    public String content;
    public String contact;
    public List<String> imgList;


    @Override
    public String getUrl() {
        return UrlConfig.getPubUrl()+"my/advice.json";
    }

    @Override
    public List<NameValuePair> getParams() {
        parameters.add(new BasicNameValuePair("content", content));
        parameters.add(new BasicNameValuePair("contact", contact));
        // A null or empty list adds no imgList key at all; two entries a.png and b.png would be
        // sent as ["a.png","b.png"].
        if (imgList!=null && imgList.size()>0) {
            Gson mGson = new Gson();
            parameters.add(new BasicNameValuePair("imgList",mGson.toJson(imgList)));
        }
        return parameters;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
