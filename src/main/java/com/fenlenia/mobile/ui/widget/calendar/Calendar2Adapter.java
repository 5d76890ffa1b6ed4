/*
 * Grid adapter for calendar day cells: it shows the day number, swaps it for a status view on
 * dates whose status is "-1", and marks one clicked position as selected. getView formats each
 * cell's date as yyyy-MM-dd to look it up in statusMap, which callers replace through
 * setStatusMap. setClickedItem stores the position that getView compares against on the next
 * redraw.
 */
package com.fenlenia.mobile.ui.widget.calendar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.adapter.ArrayListAdatper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Calendar2Adapter extends ArrayListAdatper<CalendarCell> {
	/**
	 * Keys are yyyy-MM-dd strings in the form getFormatedDate produces; values are status codes
	 * compared as strings.
	 */
	private Map<String, String> statusMap = new HashMap<>();
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public Calendar2Adapter(Activity context, List<CalendarCell> data) {
		super(context, data);
	}


	public void setStatusMap(Map<String, String> statusMap){
		this.statusMap = statusMap;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled row carries its ViewHolder in its tag, so the findViewById lookups run only
		// once per inflated row.
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_my_calendar2, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CalendarCell itemData = mList.get(position);
		// Only cells with tag 1 show a day number; every other cell gets empty text.
		if (itemData.getTag() == 1) {
			holder.tv_time.setText("" + itemData.getTime());
		} else {
			holder.tv_time.setText("");
		}

		CalendarCell entity = mList.get(position);
		String date = getFormatedDate(entity.getDate());

		// Putting the literal first keeps the check null-safe when the date has no entry in the
		// map.
		if("-1".equals(statusMap.get(date))){
			holder.tv_item_status.setVisibility(View.VISIBLE);
			holder.tv_time.setVisibility(View.INVISIBLE);
		}else{
			holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.tv_time.setBackgroundResource(R.color.transparent);
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_item_status.setVisibility(View.INVISIBLE);
		}

		// Selection is set on both views so their selectors follow the clicked cell, and every
		// other position is deselected explicitly because rows are recycled.
		if (getClickedItem() == position) {
			holder.tv_item_status.setSelected(true);
			holder.tv_time.setSelected(true);
		} else {
			holder.tv_item_status.setSelected(false);
			holder.tv_time.setSelected(false);
		}

		return convertView;
	}


	class ViewHolder {
		TextView tv_time;
		TextView tv_item_status;

		public ViewHolder(View vi) {
			tv_time = (TextView) vi.findViewById(R.id.tv_item_time);
			tv_item_status = (TextView) vi.findViewById(R.id.tv_item_status);
		}
	}


	private String getFormatedDate(Date date) {

		return date != null ? format.format(date) : "";
	}


	/**
	 * Starts at -1, which matches no position, so no cell is selected at first.
	 */
	private int clickedItem = -1;

	public void setClickedItem(int position) {
		clickedItem = position;
	}
	
	private int getClickedItem() {
		return clickedItem;
	}
	
}
