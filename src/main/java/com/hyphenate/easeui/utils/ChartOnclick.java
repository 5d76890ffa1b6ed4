package com.hyphenate.easeui.utils;

/**
 * 咨询用户接口管理类
 *
 */
public interface ChartOnclick {
    /**
     * 聊天窗口中的播放音频
     * @param path 音频地址
     */
    void playVoid(String path);

    /**
     *  开始录音
     */
    void startRecor();

    /**
     *  进入用户信息页面
     * @param imId 用户的id
     */
    void toUserMessage(String imId);

    /**
     *  点击拨打电话
     */
    void callMobile();

    /**
     * 点击用户昵称,进入信息页面
     * @param imId
     */
    void toUserTitleMessage(String imId);
}
