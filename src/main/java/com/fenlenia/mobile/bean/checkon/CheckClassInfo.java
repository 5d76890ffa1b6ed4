/*
 * Read-only holder of three strings, did, className and type; nothing in the class assigns its
 * fields.
 */
package com.fenlenia.mobile.bean.checkon;

public class CheckClassInfo {
    private String did;
    private String className;
    private String type;

    public String getDid() {
        return did;
    }

    public String getClassName() {
        return className;
    }

    public String getType() {
        return type;
    }
}
