/*
 * Carries a single public string field, aid, with no accessors.
 */
package com.fenlenia.mobile.bean;

public class AidInfo {
    public String aid;
}
