/*
 * Parses the cook list body into a single RecipeListInfo object using the inherited Gson.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.bean.recipe.RecipeListInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class RecipeResponse extends BaseRespone {

	public RecipeListInfo info;

	@Override
	protected void parseJson(String data) {
		info = mGson.fromJson(data, RecipeListInfo.class);
	}
}
