/*
 * Read-only details of one request: name and applyName, a type code, content text, beginTime and
 * endTime, and a separate time string. Nothing here parses or validates them, so other type codes
 * or date formats pass through unchanged.
 */
package com.fenlenia.mobile.bean.vacate;

/** One leave request: type "2" personal, "3" sick; dates "yyyy-MM-dd". */
public class VacateDetail {
    private String name;
    private String applyName;
    private String type;
    private String content;
    private String beginTime;
    private String endTime;
    private String time;

    public String getName() {
        return name;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTime() {
        return time;
    }
}
