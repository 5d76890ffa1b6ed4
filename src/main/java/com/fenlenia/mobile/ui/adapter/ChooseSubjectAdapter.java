/*
 * Lists SubjectInfo names by reusing the notice-receiver row layout with its checkbox hidden.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.homework.SubjectInfo;

import java.util.List;

/**
 * 选科目适配器
 */
public class ChooseSubjectAdapter extends ArrayListAdatper<SubjectInfo> {

	public ChooseSubjectAdapter(Activity context, List<SubjectInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_notice_receiver, null);
			// The checkbox is hidden only when a row is first inflated. Recycled rows stay hidden
			// because nothing in this adapter shows the checkbox again.
			convertView.findViewById(R.id.iv_checkbox).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_receiver)).setText(mList.get(position).getName());
		return convertView;
	}
}
