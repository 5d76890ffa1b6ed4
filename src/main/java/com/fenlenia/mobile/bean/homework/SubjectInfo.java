/*
 * Read-only id and name of a subject; ChooseSubjectAdapter shows the name.
 */
package com.fenlenia.mobile.bean.homework;

public class SubjectInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
