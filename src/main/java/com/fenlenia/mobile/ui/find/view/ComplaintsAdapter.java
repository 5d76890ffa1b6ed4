/*
 * Lists DicInfo options as rows, each with a name and a checkbox image whose selected state
 * follows the option's checked flag.
 */
package com.fenlenia.mobile.ui.find.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.DicInfo;
import com.fenlenia.mobile.ui.adapter.ArrayListAdatper;

import java.util.List;

/**
 * 申诉adapter
 * 
 */
public class ComplaintsAdapter extends ArrayListAdatper<DicInfo> {
	private List<DicInfo> mList;

	public ComplaintsAdapter(Activity context, List<DicInfo> list) {
		super(context, list);
		mList = list;
	}

	/**
	 * Rows reuse convertView with the holder kept in its tag. The checkbox drawable and
	 * setSelected(isChecked) are applied on every bind, so a recycled row always takes its
	 * selection from the current entry.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflator()
										.inflate(R.layout.item_notice_receiver, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DicInfo info = mList.get(position);
		holder.tvReceiver.setText(info.getName());
		holder.ivCheckbox.setImageResource(R.drawable.checkbox);
		holder.ivCheckbox.setSelected(info.isChecked());

		return convertView;
	}

	
	class ViewHolder {
		TextView tvReceiver;
		ImageView ivCheckbox;

		public ViewHolder(View view) {
			tvReceiver = (TextView) view.findViewById(R.id.tv_receiver);
			ivCheckbox = (ImageView) view.findViewById(R.id.iv_checkbox);
		}
	}
}
