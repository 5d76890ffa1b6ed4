/*
 * Pairs a dtime string with an int isOut flag.
 */
package com.fenlenia.mobile.bean.checkon;

public class DakaInfo {
    public String getDtime() {
        return dtime;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    private String dtime;
    /**
     * Because it is an int, isOut reads 0 when it was never set.
     */
    private int isOut;
}
