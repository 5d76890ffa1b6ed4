/*
 * One menu entry: a week label and five meals, each a dishes string paired with a matching Time
 * string (breakfast with breakfastTime, lunch with lunchTime, and so on). Every field is a plain
 * String with a getter and a setter and no validation. Callers must expect null for any meal that
 * was never set.
 */
package com.fenlenia.mobile.bean.recipe;

public class RecipeInfo {
    private String week;
    private String breakfast;
    private String breakfastTime;
    /**
     * In declaration order, noonBefore sits between breakfast and lunch and noonAfter between
     * lunch and dinner. Each meal field is followed by its own Time field.
     */
    private String noonBefore;
    private String noonBeforeTime;
    private String lunch;
    private String lunchTime;
    private String noonAfter;
    private String noonAfterTime;
    private String dinner;
    /**
     * dinnerTime, like the other Time fields, is free text: nothing here parses it or checks it
     * against the other meals.
     */
    private String dinnerTime;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getBreakfastTime() {
        return breakfastTime;
    }

    public void setBreakfastTime(String breakfastTime) {
        this.breakfastTime = breakfastTime;
    }

    public String getNoonBefore() {
        return noonBefore;
    }

    public void setNoonBefore(String noonBefore) {
        this.noonBefore = noonBefore;
    }

    public String getNoonBeforeTime() {
        return noonBeforeTime;
    }

    public void setNoonBeforeTime(String noonBeforeTime) {
        this.noonBeforeTime = noonBeforeTime;
    }

    public String getLunch() {
        return lunch;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public String getLunchTime() {
        return lunchTime;
    }

    public void setLunchTime(String lunchTime) {
        this.lunchTime = lunchTime;
    }

    public String getNoonAfter() {
        return noonAfter;
    }

    public void setNoonAfter(String noonAfter) {
        this.noonAfter = noonAfter;
    }

    public String getNoonAfterTime() {
        return noonAfterTime;
    }

    public void setNoonAfterTime(String noonAfterTime) {
        this.noonAfterTime = noonAfterTime;
    }

    public String getDinner() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }

    public String getDinnerTime() {
        return dinnerTime;
    }

    public void setDinnerTime(String dinnerTime) {
        this.dinnerTime = dinnerTime;
    }
}
