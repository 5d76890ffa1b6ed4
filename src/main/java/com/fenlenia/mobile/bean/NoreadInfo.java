/*
 * Holds one read-only name string, null unless written by other means.
 */
package com.fenlenia.mobile.bean;

public class NoreadInfo {
    private String name;

    public String getName() {
        return name;
    }
}
