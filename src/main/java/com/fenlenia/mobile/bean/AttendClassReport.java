/*
 * Pairs an attendance rate string with a list of RateAttend entries.
 */
package com.fenlenia.mobile.bean;

import java.util.List;

public class AttendClassReport {
    private String attendRate;
    private List<RateAttend> rateList;
}
