package com.fenlenia.network.message;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 *@ClassName: IRequestMsg
 *@Description: 请求封装
 */

public interface IRequestMsg {

    /**
     * 获得Url
     *
     * @return Url
     */
    public String getUrl();

    /**
     * 获取内容
     *
     * @return String
     */
    public String getBody();

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public Context getContext();

    /**
     * 获取Map内容
     *
     * @return <String,String>
     */
    public Map<String, String> getHeaders();

    /**
     * post方式
     *
     * @return contentType
     */
    public String getContentType();

    /**
     * 获取请求方式
     *
     * @return int
     */
    public int getMethod();

    /**
     * 获取存放参数
     *
     * @return List<NameValuePair> 参数列表
     */
    public List<NameValuePair> getParams();

    /**
     * 获取文件路径
     *
     * @return String
     */
    public String getFilePath();

    /**
     * 获取数据map 多网络
     *
     * @return Map
     */
    public Map<String, File> getfileMap();

    /**
     * 获取系列Id
     *
     * @return int
     */
    public int getSerId();

    /**
     * 设置上下文
     *
     * @param context void
     */
    public void setContext(Context context);

}
