/*
 * Serializable, read-only login record with uid, did, imId, school id and name, class name, an int
 * title and a token string.
 */
package com.fenlenia.mobile.bean;

import java.io.Serializable;

public class LoginUserInfo implements Serializable {
    private String uid;
    private String did;
    private String imId;
    private String schoolId;
    private String schoolName;
    private String className;
    /**
     * Defaults to 0, since it is an int.
     */
    private int title;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getDid() {
        return did;
    }

    public String getImId() {
        return imId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getClassName() {
        return className;
    }

    public int getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }
}
