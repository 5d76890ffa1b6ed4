/*
 * Base for outgoing requests. It gives each instance a serial id at construction, which the thread
 * pool uses as the task id and for cancellation. It defaults to POST with a form-urlencoded
 * content type, no body, no file path and no file map. Subclasses supply getUrl, getHeaders and
 * getParams, and can fill the public parameters list.
 */
package com.fenlenia.network.message;

import android.content.Context;

import com.fenlenia.network.NetConstant;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * @Description: 请求基类
 */

public abstract class ARequestMsg implements IRequestMsg {

    private Context mContext;

    private final long serialVersionUID = 8042317157714267699L;

    /**
     * Taken once from NetConstant.getSerialID when the object is built; ThreadPool matches
     * cancelTask and result delivery against this value.
     */
    public int serialID;
    /**
     * 存储数据数组
     */
    public List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    /**
     * form表单提交方式
     */
    private String contentType = "application/x-www-form-urlencoded";

    /**
     * 构造方法
     */
    public ARequestMsg() {
        serialID = NetConstant.getSerialID();
    }


    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }


    /**
     * No raw body by default; subclasses send data through parameters or override this.
     */
    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    /**
     * 中文编码方法
     *
     * @param value
     * @return
     */
    public String encode(String value) {
        // URL-encodes with UTF-8, for example "a b" becomes "a+b". If the encoding is unsupported,
        // the original value is returned unchanged.
        try {
            value = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }


    @Override
    public int getSerId() {
        return serialID;

    }

    /**
     * POST by default. ThreadPool dispatches only POST, GET and FILE, so any other value sends
     * nothing.
     */
    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public String getFilePath() {
        return null;
    }

    @Override
    public Map<String, File> getfileMap() {
        return null;
    }

    /**
     * 网络请求方式 get post file 等
     */
    public interface Method {
        /**
         * 不推荐方式选择
         */
        int DEPRECATED_GET_OR_POST = -1;
        /**
         * GET方式
         */
        int GET = 0;
        /**
         * POST方式
         */
        int POST = 1;
        /**
         * PUT方式
         */
        int PUT = 2;
        /**
         * DELETE方式
         */
        int DELETE = 3;
        /**
         * HEAD方式
         */
        int HEAD = 4;
        /**
         * OPTIONS方式
         */
        int OPTIONS = 5;
        /**
         * TRACE方式
         */
        int TRACE = 6;
        /**
         * PATCH方式
         */
        int PATCH = 7;
        /**
         * 多网络请求数据
         */
        int FILE = 8;
    }

}
