/*
 * Renders group members as a grid of avatars and nicknames, with special entries in the list drawn
 * as add or remove buttons instead of a member.
 */
package com.fenlenia.mobile.ui.find.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.model.AddrInfo;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.StringUtils;

import java.util.List;

public class GoupAddGridView extends ArrayAdapter<AddrInfo> {

	private List<AddrInfo> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public GoupAddGridView(Context context, List<AddrInfo> list) {
		super(context, 0, list);
		this.mList = list;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Inflates item_group_grid anew for each position and ignores convertView, so a special entry
	 * never inherits a previous member's name or avatar.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_group_grid, null);
		SaleMessageViewHolder holder = new SaleMessageViewHolder(view);
		AddrInfo info = mList.get(position);
		// 100 marks the "add" entry, -100 the "remove" entry
		if (info.getIsAdd() == 100) {
			// Special entries set only the button drawable and leave the nickname text as
			// inflated.
			holder.iv_head.setImageResource(R.drawable.add_group_button);
		} else if (info.getIsAdd() == -100) {
			holder.iv_head.setImageResource(R.drawable.reduce_group_button);
		} else {
			// Member entries show the nickname and load imgUrl as a full URL with no prefix.
			// Without one, the default head drawable is used.
			holder.iv_user_name.setText(info.getNickName());
			if (!StringUtils.isNull(info.getImgUrl())) {
				ImageUtils.displayHeardImage(info.getImgUrl(),holder.iv_head);
			}else{
				holder.iv_head.setImageResource(R.drawable.defult_haead);
			}
		}
		return view;
	}

	public class SaleMessageViewHolder {
		public TextView iv_user_name;
		public ImageView iv_head;

		public SaleMessageViewHolder(View view) {
			iv_user_name = (TextView) view.findViewById(R.id.iv_user_name);
			iv_head = (ImageView) view.findViewById(R.id.iv_head);
		}
	}
}
