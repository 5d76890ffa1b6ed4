/*
 * Adapter for a calendar grid where the user picks days by tapping. Each numbered cell toggles its
 * selected state on click and adds or removes its yyyy-MM-dd date in dateList. getView reapplies
 * selection from dateList, so picks survive scrolling and view recycling. Callers read the picks
 * through getDateList, which returns the adapter's own list.
 */
package com.fenlenia.mobile.ui.widget.calendar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.adapter.ArrayListAdatper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 休假Adapter
 *
 */
public class Calendar3Adapter extends ArrayListAdatper<CalendarCell> {
	/**
	 * Holds each picked date once as a yyyy-MM-dd string, in the order the days were tapped.
	 */
	private List<String> dateList = new ArrayList<String>();

	public List<String> getDateList() {
		return dateList;
	}

	public Calendar3Adapter(Activity context, List<CalendarCell> data) {
		super(context, data);

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = getInflator().inflate(
					R.layout.item_write_vacate_calendar, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CalendarCell itemData = mList.get(position);
		if (itemData.getTag() == 1) {
			holder.time.setText("" + itemData.getTime());
		} else {
			holder.time.setText("");
		}

		// Cells without tag 1 are never drawn selected, even if their date is in the list.
		if (itemData.getTag() == 1 && dateList.contains(getFormatedDate(itemData.getDate()))) {
			holder.time.setSelected(true);
		} else {
			holder.time.setSelected(false);
		}

		// The cell's Date is stored in the view's tag so the click listener can tell which day was
		// tapped.
		holder.time.setTag(itemData.getDate());
		holder.time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				// Blank cells, those without a day number, ignore taps.
				if (tv.getText() == null || tv.getText().length() <= 0) {
					return;
				}
				tv.setSelected(!tv.isSelected());

				Date date = (Date) v.getTag();
				String dateStr = getFormatedDate(date);

				// The contains checks keep dateList free of duplicates and skip removing a date
				// that is not there.
				if (tv.isSelected() && !dateList.contains(dateStr)) {
					dateList.add(dateStr);
				}
				if (!tv.isSelected() && dateList.contains(dateStr)) {
					dateList.remove(dateStr);
				}
			}
		});
		return convertView;
	}

	private String getFormatedDate(Date date) {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	class ViewHolder {
		TextView time;

		public ViewHolder(View vi) {
			time = (TextView) vi.findViewById(R.id.tv_item_time);
		}
	}
}
