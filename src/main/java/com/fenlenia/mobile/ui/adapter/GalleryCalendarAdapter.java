/*
 * Fills list rows with a date-count entry's time and a timeline drawn as two line images. getView
 * reuses rows through a ViewHolder kept in the view's tag. It reads the entry from the inherited
 * mList by position and the row count from getList().
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.my.MediaDateCountInfo;

import java.util.List;

public class GalleryCalendarAdapter extends ArrayListAdatper<MediaDateCountInfo> {

	public GalleryCalendarAdapter(Activity context, List<MediaDateCountInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_gallery_calendar, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MediaDateCountInfo entity = mList.get(position);

		// A null time shows a fixed placeholder text, so a recycled row never keeps an older
		// entry's time.
		if (entity.getTime() != null) {
			holder.tvTime.setText(entity.getTime());
		} else {
			holder.tvTime.setText("暂无数据");
		}

		// Hide the timeline above the first item and below the last one
		if (position == 0) {
			holder.ivLineTop.setVisibility(View.INVISIBLE);
			holder.ivLineBottom.setVisibility(View.VISIBLE);
		} else {
			// With a single entry, position 0 takes the first branch, so its bottom line stays
			// visible.
			if (position == getList().size() - 1) {
				holder.ivLineBottom.setVisibility(View.INVISIBLE);
				holder.ivLineTop.setVisibility(View.VISIBLE);
			} else {
				holder.ivLineBottom.setVisibility(View.VISIBLE);
				holder.ivLineTop.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Holds one row's three child views, looked up once per inflated row so later binds skip
	 * findViewById.
	 */
	class ViewHolder {
		ImageView ivLineTop;
		ImageView ivLineBottom;
		TextView tvTime;

		public ViewHolder(View view) {
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			ivLineTop = (ImageView) view.findViewById(R.id.iv_line_top);
			ivLineBottom = (ImageView) view.findViewById(R.id.iv_line_bottom);
		}
	}

}
