/*
 * Holds fixed endpoint constants and a public base URL that is cached in memory and saved in
 * shared preferences under "puburl". getPubUrl loads the saved value only while the cache is
 * empty, then appends the version path. setPubUrl writes both the preference and the cache.
 */
package com.fenlenia.mobile.net;

import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.application.MyApplication;

public class UrlConfig {
    public final static String appkey = "YOUR_APP_KEY";
    public static final String dnsUrl = "http://app.appserver.example/v1.2/";
    public static final String version = "/v1.2/";
    private static String pubUrl;
    public final static String voidImg = "?vframe/jpg/offset/1/w/640/h/360";

    public static String qiniuUrl = "http://img.appserver.example/";
    public static String getPubUrl() {
        if (StringUtils.isNull(pubUrl)) {
            pubUrl = SharedPrefUtil.getInstance(MyApplication.instance).getPfString("puburl", "");
        }
        // With the empty default and nothing saved, the result is just "/v1.2/", and the next call
        // reads preferences again.
        return pubUrl + version;
    }

    public static String setPubUrl(String pubUrls) {
        SharedPrefUtil.getInstance(MyApplication.instance).setPfString("puburl", pubUrls);
        pubUrl = pubUrls;
        return pubUrls;
    }


    public static String token;
}
