/*
 * Displays attachment images in a grid for viewing only: each cell loads the relative attUrl under
 * UrlConfig.qiniuUrl, and the delete button ends up hidden.
 */
package com.fenlenia.mobile.ui.find.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.NoticeAttInfo;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

public class ClassImgGridView extends ArrayAdapter<NoticeAttInfo> {

	private List<NoticeAttInfo> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public ClassImgGridView(Context context, List<NoticeAttInfo> list) {
		super(context, 0, list);
		this.mList = list;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Inflates item_img_grid anew for every position without reusing convertView. An attachment
	 * with an empty attUrl leaves the image view as inflated.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_img_grid, null);
		SaleMessageViewHolder holder = new SaleMessageViewHolder(view);
		NoticeAttInfo info = mList.get(position);
		System.out.println("--------------------121:"+info.getAttUrl());
		if (!StringUtils.isNull(info.getAttUrl())) {
			ImageUtils.displayHeardImage(UrlConfig.qiniuUrl + info.getAttUrl(),
					holder.itemImage);
			holder.delete_img.setVisibility(View.VISIBLE);
		}
		// This runs for every entry whichever branch ran above, so the final state of delete_img
		// is always GONE.
		holder.delete_img.setVisibility(View.GONE);
		return view;
	}

	public class SaleMessageViewHolder {
		public ImageView itemImage,delete_img;
		public SaleMessageViewHolder(View view) {
			itemImage = (ImageView) view.findViewById(R.id.itemImage);
			delete_img = (ImageView) view.findViewById(R.id.delete_img);
		}
	}
}
