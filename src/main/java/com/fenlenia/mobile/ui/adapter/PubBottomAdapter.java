/*
 * Binds each string to tv_name in a pub_item_bottom row, inflated against the parent without
 * attaching so the list's layout params apply.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.mobile.R;

import java.util.List;

/** Rows of the bottom chooser, one text each. */
public class PubBottomAdapter extends ArrayListAdatper<String> {

	public PubBottomAdapter(Activity context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.pub_item_bottom, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position));
		return convertView;
	}
}
