/*
 * Creates an EaseUser whose username is lowercased before reaching the parent.
 */
package com.fenlenia.mobile.bean;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        // For example, "Robot" becomes "robot"; a null username throws NullPointerException here.
        super(username.toLowerCase());
    }
}
