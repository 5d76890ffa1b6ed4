/*
 * Holds two message flags, both false by default. It has setters only, so the values cannot be
 * read back through this class.
 */
package com.fenlenia.mobile.bean;

public class ChartModel {
    private boolean settingMsgNotification;
    private boolean settingMsgSound;

    public void setSettingMsgNotification(boolean settingMsgNotification) {
        this.settingMsgNotification = settingMsgNotification;
    }

    public void setSettingMsgSound(boolean settingMsgSound) {
        this.settingMsgSound = settingMsgSound;
    }
}
