/*
 * Read-only holder of one time string, the only field in the class.
 */
package com.fenlenia.mobile.bean.my;

public class MediaDateCountInfo {
    private String time;

    public String getTime() {
        return time;
    }
}
