/*
 * Lists a notice's receivers by name with a checkbox image and turns the final position into a
 * contact-picking entry. A private mList hides the inherited field and holds the constructor's
 * list. Rows reuse a ViewHolder from the view's tag.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.PublishNoticeSel;

import java.util.List;

public class NoticeReceiverAdapter extends ArrayListAdatper<PublishNoticeSel> {

	private List<PublishNoticeSel> mList;

	public NoticeReceiverAdapter(Activity context, List<PublishNoticeSel> list) {
		super(context, list);
		mList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_notice_receiver, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The last row opens the contact picker
		if (position == getList().size() - 1) {
			// When getList() and mList have the same size, the entry at the last index is not
			// shown by name. With five entries, positions 0 to 3 show names and position 4 shows
			// this label and the arrow.
			holder.tvReceiver.setText("选择通讯录的人");
			holder.ivCheckbox.setImageResource(R.drawable.arrow);
		} else {
			PublishNoticeSel info =mList.get(position);
			holder.tvReceiver.setText(info.getName());
			holder.ivCheckbox.setImageResource(R.drawable.checkbox);
		}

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
