/*
 * Read-only pair of strings, a type and its rate, with the rate kept as text.
 */
package com.fenlenia.mobile.bean.checkon;

public class GroupCheckRate {
    private String type;
    private String rate;

    public String getType() {
        return type;
    }

    public String getRate() {
        return rate;
    }
}
