/*
 * Key paired with a list of Integer values, both read-only.
 */
package com.fenlenia.mobile.bean;

import java.util.List;

public class RightInfo {
    private String key;
    private List<Integer> value;

    public String getKey() {
        return key;
    }

    public List<Integer> getValue() {
        return value;
    }
}
