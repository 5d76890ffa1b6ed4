/*
 * Write-only pair of strings, eid and status: the class has setters but no getters.
 */
package com.fenlenia.mobile.bean.checkon;

public class CheckStatus {
    private String eid;
    private String status;

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
