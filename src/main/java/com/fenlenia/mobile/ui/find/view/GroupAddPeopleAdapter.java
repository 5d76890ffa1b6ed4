/*
 * Lists contacts as rows with a nickname and an avatar, plus a checkbox showing the entry's chosen
 * state unless the isShow flag hides it.
 */
package com.fenlenia.mobile.ui.find.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.model.AddrInfo;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.ui.adapter.ArrayListAdatper;

import java.util.List;

/**
 * 群聊添加/删除adapter
 * 
 */
public class GroupAddPeopleAdapter extends ArrayListAdatper<AddrInfo> {
	private List<AddrInfo> mList;
	/**
	 * When true, the checkbox is hidden on every row. It is set only in the constructor, so it
	 * stays fixed for the adapter's lifetime.
	 */
	private boolean isShow;

	public GroupAddPeopleAdapter(Activity context, List<AddrInfo> list,boolean isShow) {
		super(context, list);
		mList = list;
		this.isShow = isShow;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflator()
					.inflate(R.layout.item_group_add_people, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddrInfo info = mList.get(position);
		holder.tvReceiver.setText(info.getNickName());
		if (isShow) {
			holder.ivCheckbox.setVisibility(View.GONE);
		}else{
			// This branch chooses between the pressed and normal drawables from isChiose and
			// leaves visibility as in the layout.
			if (info.isChiose()) {
				holder.ivCheckbox.setImageResource(R.drawable.checkbox_press);
			}else{
				holder.ivCheckbox.setImageResource(R.drawable.checkbox_nor);
			}
		}
		// imgUrl is used as a full URL. An empty one falls back to the default head, so recycled
		// rows drop the old avatar.
		if (!StringUtils.isNull(info.getImgUrl())) {
			ImageUtils.displayHeardImage(info.getImgUrl(),
					holder.iv_head);
		} else {
			holder.iv_head.setImageResource(R.drawable.head_default);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvReceiver;
		ImageView ivCheckbox, iv_head;

		public ViewHolder(View view) {
			tvReceiver = (TextView) view.findViewById(R.id.tv_receiver);
			ivCheckbox = (ImageView) view.findViewById(R.id.iv_checkbox);
			iv_head = (ImageView) view.findViewById(R.id.iv_head);
		}
	}
}
