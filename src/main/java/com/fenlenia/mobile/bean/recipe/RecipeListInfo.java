/*
 * A span of menus from beginDate to endDate, with the RecipeInfo list in foodList. The dates stay
 * as strings and are never checked or compared here.
 */
package com.fenlenia.mobile.bean.recipe;

import java.util.List;

public class RecipeListInfo {
    private String beginDate;
    private String endDate;
    private List<RecipeInfo> foodList;

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<RecipeInfo> getFoodList() {
        return foodList;
    }
}
