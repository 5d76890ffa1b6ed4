/*
 * Each row shows the entry's dtime, or an empty string when that is null. The entry is labelled
 * 外勤打卡 when getIsOut returns 1 and 正常打卡 otherwise.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.checkon.DakaInfo;

import java.util.List;

/** Clock-in rows: time and whether it was an outside clock-in. */
public class MyCheckAdapter extends ArrayListAdatper<DakaInfo> {

	public MyCheckAdapter(Activity context, List<DakaInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_my_check, null);
		}
		// Any isOut value other than 1, such as 0 or an unexpected code, falls to the normal
		// label.
		DakaInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getDtime() == null ? "" : info.getDtime());
		((TextView) convertView.findViewById(R.id.tv_state)).setText(info.getIsOut() == 1 ? "外勤打卡" : "正常打卡");
		return convertView;
	}
}
