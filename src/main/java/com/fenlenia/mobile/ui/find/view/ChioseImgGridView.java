/*
 * Shows a grid of locally chosen image paths, each with a delete button that removes its entry
 * from the shared list and refreshes the grid.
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

import java.util.List;

public class ChioseImgGridView extends ArrayAdapter<String> {

	private List<String> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public ChioseImgGridView(Context context, List<String> list) {
		super(context, 0, list);
		this.mList = list;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_img_grid, null);
		SaleMessageViewHolder holder = new SaleMessageViewHolder(view);
		String imgUrl = mList.get(position);
		if (!StringUtils.isNull(imgUrl)) {
			ImageUtils.displayImage("file://"+imgUrl,
					holder.itemImage);
			holder.delete_img.setVisibility(View.VISIBLE);
		}else{
			holder.delete_img.setVisibility(View.GONE);
		}
		holder.delete_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Removes by the position captured at bind time. notifyDataSetChanged then rebinds
				// every cell, so later entries shift down by one.
				mList.remove(position);
				// keep an empty placeholder entry when the list runs empty
				if (mList.size()==0) {
					mList.add("");
				}
				notifyDataSetChanged();
			}
		});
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
