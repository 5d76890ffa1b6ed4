package com.fenlenia.network.message;

import com.fenlenia.network.exception.DecodeMessageException;

/**
 * 
 *@ClassName: IResponseMsg
 *@Description: 响应封装
 */

public interface IResponseMsg {
    /**
     * 判断响应代码
     * 
     * @param value
     *            返回的结果
     * @return void
     */
    public void parseData(byte[] value) throws DecodeMessageException;
}
