/*
 * Name and value pair with a checked flag, which defaults to false and is the only settable field.
 */
package com.fenlenia.mobile.bean;

public class DicInfo {
    private String name;
    private String value;
    private boolean checked;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
