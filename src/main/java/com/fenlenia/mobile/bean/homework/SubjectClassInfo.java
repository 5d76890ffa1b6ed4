/*
 * Write-only holder of one did string, set through setDid.
 */
package com.fenlenia.mobile.bean.homework;

public class SubjectClassInfo {
    private String did;

    public void setDid(String did) {
        this.did = did;
    }
}
