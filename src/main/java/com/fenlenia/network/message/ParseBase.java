/*
 * Plain holder that pairs a request with its response and returns them through two getters.
 */
package com.fenlenia.network.message;

/**
 * 
 *@ClassName: ParseBase
 *@Description: 解析视图基类
 */

public class ParseBase {
    
    IRequestMsg req;
    IResponseMsg resp;

    public ParseBase(IRequestMsg req, IResponseMsg resp) {
        this.req = req;
        this.resp = resp;
    }

    /**
     * 获取请求
     */
    public IRequestMsg getReq() {
        return req;
    }

    /**
     * 获取响应
     */
    public IResponseMsg getResp() {
        return resp;
    }
}
