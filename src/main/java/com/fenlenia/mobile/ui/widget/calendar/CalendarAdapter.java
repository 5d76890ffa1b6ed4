/*
 * Adapter for the calendar grid's day cells. Cells with tag 1 show their day number, which is
 * replaced by a status icon when statusMap holds code "15", "2" or "3" for that date. Selected
 * cells get icon_date_on behind the number. Callers fill statusMap through setStatusMap or by
 * changing the map that getStatusMap returns, using yyyy-MM-dd keys as getDate produces them.
 */
package com.fenlenia.mobile.ui.widget.calendar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.adapter.ArrayListAdatper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历 gridview中的每一个item
 *
 */
public class CalendarAdapter extends ArrayListAdatper<CalendarCell> {
	/**
	 * Keys are yyyy-MM-dd dates; values are status codes compared as strings.
	 */
	private Map<String, String> statusMap = new HashMap<>();
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private Drawable background;
	public CalendarAdapter(Activity context, List<CalendarCell> data) {
		super(context, data);
		// The drawable is loaded once here and shared by every selected cell.
		background = context.getResources().getDrawable(R.drawable.icon_date_on);
	}

	
	public Map<String, String> getStatusMap() {
		return statusMap;
	}


	public void setStatusMap(Map<String, String> statusMap){
		this.statusMap = statusMap;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_my_calendar, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CalendarCell itemData = mList.get(position);
		if (itemData.getTag() == 1) {
			holder.time.setText("" + itemData.getTime());
			// Numbered cells get the literal text "count"; blank cells clear it, so a recycled
			// view does not keep old text.
			holder.count.setText("count");
		} else {
			holder.time.setText("");
			holder.count.setText("");
		}

		String date = getDate(itemData.getDate());

		// Each of the three codes hides the day number and shows its own icon; any other value, or
		// no entry, shows the number and hides the icon. Example: a date mapped to "3" shows the
		// bingjia drawable.
		if("15".equals(statusMap.get(date))){
			holder.time.setVisibility(View.INVISIBLE);
			holder.ivStatus.setVisibility(View.VISIBLE);
			holder.ivStatus.setImageResource(R.drawable.qq);
		}else if("2".equals(statusMap.get(date))){
			holder.time.setVisibility(View.INVISIBLE);
			holder.ivStatus.setVisibility(View.VISIBLE);
			holder.ivStatus.setImageResource(R.drawable.shijia);
		}else if("3".equals(statusMap.get(date))){
			holder.time.setVisibility(View.INVISIBLE);
			holder.ivStatus.setVisibility(View.VISIBLE);
			holder.ivStatus.setImageResource(R.drawable.bingjia);
		}else{
			holder.time.setVisibility(View.VISIBLE);
			holder.ivStatus.setVisibility(View.INVISIBLE);
		}

		// Unselected cells have their background cleared, because a recycled view may still carry
		// the selected one.
		if(itemData.isSelect()){
			holder.time.setBackgroundDrawable(background);
		}else{
			holder.time.setBackgroundDrawable(null);
		}

		return convertView;
	}


	class ViewHolder {
		TextView time;
		TextView count;
		ImageView ivStatus;

		public ViewHolder(View vi) {
			time = (TextView) vi.findViewById(R.id.tv_item_time);
			count = (TextView) vi.findViewById(R.id.tv_item_count);
			ivStatus = (ImageView) vi.findViewById(R.id.iv_status);
		}
	}


	/**
	 * A null date yields an empty key.
	 */
	private String getDate(Date date) {

		return date != null ? format.format(date) : "";
	}


}
