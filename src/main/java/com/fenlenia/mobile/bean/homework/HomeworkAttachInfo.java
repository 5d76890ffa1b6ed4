/*
 * Mutable holder of one attachment's URL, attUrl, read and written directly.
 */
package com.fenlenia.mobile.bean.homework;

public class HomeworkAttachInfo {
    private String attUrl;

    public String getAttUrl() {
        return attUrl;
    }

    public void setAttUrl(String attUrl) {
        this.attUrl = attUrl;
    }
}
