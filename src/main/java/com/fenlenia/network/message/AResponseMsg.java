/*
 * Base for responses that parses a UTF-8 JSON reply with integer "code" and string "msg" fields.
 * It records them in public fields and calls the subclass's parsePubJson with the full text only
 * when code is 0. Every failure inside parseData is caught and written into code and msg rather
 * than thrown.
 */
package com.fenlenia.network.message;

import com.fenlenia.network.exception.DecodeMessageException;

import org.json.JSONObject;

/**
 * @Description: 响应基类
 */

public abstract class AResponseMsg implements IResponseMsg {

    protected JSONObject json;
    /**
     * 创建标示
     */
    public int serId;

    /**
     * Starts at -1 with a failure message, so a response that was never parsed reads as failed.
     */
    public int code = -1;

    public String msg = "请求失败";

    public boolean isImg = false;

    public AResponseMsg() {

    }

    public void parseData(byte[] result) throws DecodeMessageException {

        try {
            System.out.println("-------------data:" + result);
            // No data at all gives code 1006 and leaves msg at its default "request failed" text.
            if (result == null || result.length == 0) {
                code = 1006;// 网络出错
                return;
            }

            String value = new String(result, "UTF-8");
            System.out.println("------------value-" + value);
            json = new JSONObject(value);
            // If "code" or "msg" is missing, the catch below sets msg and resets code to
            // -1, the default.
            code = json.getInt("code");
            msg = json.getString("msg");
            System.out.println("------------retCode:" + code);
            // Example: {"code":0,"msg":"ok"} calls parsePubJson with the whole JSON string, while
            // {"code":5,"msg":"x"} only sets code 5 and msg "x".
            if (code == 0) {// 成功返回数据
                parsePubJson(value);
            }

        } catch (Exception e) {
            e.printStackTrace();
            code = -1;
            msg = "数据解析失败";
        }
        System.out.println("------------retCode:" + code);
    }

    protected abstract void parsePubJson(String value);

}
