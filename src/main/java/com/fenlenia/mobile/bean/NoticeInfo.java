package com.fenlenia.mobile.bean;

public class NoticeInfo {
    private String id;

    public String getId() {
        return id;
    }
}
