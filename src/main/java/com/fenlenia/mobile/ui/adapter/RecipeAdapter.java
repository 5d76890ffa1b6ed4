/*
 * Shows one meal per recipe entry: food text, meal label, meal time and a colored line. getView
 * checks the meals in a fixed order and binds the first non-empty one, reusing rows through a
 * ViewHolder in the view's tag.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.recipe.RecipeInfo;

import java.util.List;

public class RecipeAdapter extends ArrayListAdatper<RecipeInfo> {

	public RecipeAdapter(Activity context, List<RecipeInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_recipe, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RecipeInfo entity = mList.get(position);

		// Each entry shows the first meal that has content
		if(!StringUtils.isNull(entity.getBreakfast())){
			holder.tv_food.setText(entity.getBreakfast());
			holder.tv_meal.setText("早餐");
			holder.tv_time.setText(entity.getBreakfastTime());
			// A color resource is passed to setImageResource, so the line image becomes a plain
			// fill of that color.
			holder.iv_line.setImageResource(R.color.color_70BB2D);
		}else if(!StringUtils.isNull(entity.getNoonBefore())){
			holder.tv_food.setText(entity.getNoonBefore());
			holder.tv_meal.setText("上午加餐");
			holder.tv_time.setText(entity.getNoonBeforeTime());
			holder.iv_line.setImageResource(R.color.color_F33B23);
		}else if(!StringUtils.isNull(entity.getLunch())){
			holder.tv_food.setText(entity.getLunch());

			holder.tv_meal.setText("午餐");
			holder.tv_time.setText(entity.getLunchTime());
			holder.iv_line.setImageResource(R.color.color_6DAAFA);
		}else if(!StringUtils.isNull(entity.getNoonAfter())){
			holder.tv_food.setText(entity.getNoonAfter());

			holder.tv_meal.setText("下午加餐餐");
			holder.tv_time.setText(entity.getNoonAfterTime());
			holder.iv_line.setImageResource(R.color.color_70BB2D);
		}else if(!StringUtils.isNull(entity.getDinner())){
			holder.tv_food.setText(entity.getDinner());

			holder.tv_meal.setText("晚餐");
			holder.tv_time.setText(entity.getDinnerTime());
			holder.iv_line.setImageResource(R.color.color_F33B23);
		}else{
			holder.tv_food.setText("");
			holder.tv_meal.setText("");
			holder.tv_time.setText("");
			holder.iv_line.setImageDrawable(null);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_food;
		TextView tv_meal;
		TextView tv_time;
		ImageView iv_line;

		public ViewHolder(View view) {
			tv_food = (TextView) view.findViewById(R.id.tv_food);
			tv_meal = (TextView) view.findViewById(R.id.tv_meal);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			iv_line=(ImageView)view.findViewById(R.id.iv_line);
		}
	}

}
