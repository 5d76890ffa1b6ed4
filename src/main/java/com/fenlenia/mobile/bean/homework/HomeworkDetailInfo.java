/*
 * Read-only homework detail: a time string, the content text and a list of HomeworkAttachInfo.
 * getAttList hands back the stored list, which may be null.
 */
package com.fenlenia.mobile.bean.homework;

import java.util.List;

public class HomeworkDetailInfo {
    private String time;
    private String content;
    private List<HomeworkAttachInfo> attList;

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public List<HomeworkAttachInfo> getAttList() {
        return attList;
    }
}
