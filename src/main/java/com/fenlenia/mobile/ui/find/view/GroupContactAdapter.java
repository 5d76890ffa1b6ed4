/*
 * Binds group entries to contact-style rows showing the group name and avatar, reusing rows
 * through a holder cached in the view tag.
 */
package com.fenlenia.mobile.ui.find.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.GroupInfo;

import java.util.List;

/**
 * 通讯录adapter
 * 
 */
public class GroupContactAdapter extends ArrayAdapter<GroupInfo> {

	/**
	 * The same list passed to the superclass, read by position in getView.
	 */
	private List<GroupInfo> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public GroupContactAdapter(Context context, List<GroupInfo> list) {
		super(context, 0, list);
		this.mList = list;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * A recycled row fetches its holder from the tag. Each bind sets both the name and the image,
	 * so no previous group's data stays visible.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		SaleMessageViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater
										.inflate(R.layout.group_contact_item, null);
			viewHolder = new SaleMessageViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SaleMessageViewHolder) convertView.getTag();
		}
		GroupInfo info = mList.get(position);
		viewHolder.tv_name.setText(info.getName());
		// imgUrl is loaded as is, with no prefix. An empty URL falls back to the qun_def drawable.
		if (!StringUtils.isNull(info.getImgUrl())) {
			ImageUtils.displayHeardImage(info.getImgUrl(),viewHolder.itemImage);
		}else{
			viewHolder.itemImage.setImageResource(R.drawable.qun_def);
		}
		return convertView;
	}

	/**
	 * Maps the layout ids contactitem_nick and contactitem_avatar_iv to the name and avatar
	 * fields.
	 */
	public class SaleMessageViewHolder {
		public TextView tv_name;
		public ImageView itemImage;

		public SaleMessageViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.contactitem_nick);
			itemImage = (ImageView) view
										.findViewById(R.id.contactitem_avatar_iv);
		}
	}
}
