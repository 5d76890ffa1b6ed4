/*
 * Inflates a fixed row layout for each string in the list and binds no data to it. The holder
 * looks up the head image view, but getView never reads the entry at the position.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlenia.mobile.R;

import java.util.List;

public class ReadAdapter extends ArrayListAdatper<String> {

	public ReadAdapter(Activity context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_read, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	class ViewHolder {
		ImageView ivHead;

		public ViewHolder(View view) {
			ivHead = (ImageView) view.findViewById(R.id.iv_head);
		}
	}
}
