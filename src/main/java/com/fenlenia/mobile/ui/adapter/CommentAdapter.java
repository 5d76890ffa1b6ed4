/*
 * Inflates item_comment only when no recycled row is given, then on every call sets tv_content to
 * the string at that position.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.mobile.R;

import java.util.List;

/**
 * 宝贝评语列表，一行一条评语
 */
public class CommentAdapter extends ArrayListAdatper<String> {

	public CommentAdapter(Activity context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_comment, null);
		}
		((TextView) convertView.findViewById(R.id.tv_content)).setText(mList.get(position));
		return convertView;
	}
}
