/*
 * Shows each string of the list, unchanged, in the tv_time field of an item_comment_calendar row,
 * inflating a row only when no recycled view is given.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.mobile.R;

import java.util.List;

/**
 * 评语日历菜单，一行一个日期
 */
public class CommentCalendarAdapter extends ArrayListAdatper<String> {

	public CommentCalendarAdapter(Activity context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_comment_calendar, null);
		}
		((TextView) convertView.findViewById(R.id.tv_time)).setText(mList.get(position));
		return convertView;
	}
}
