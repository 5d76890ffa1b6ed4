/*
 * Fills a grid with images: each cell's picture URL is UrlConfig.qiniuUrl followed by the item's
 * url, handed to ImageUtils.displayImage.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.bean.my.MediaInfo;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

/** Pictures of one month of the baby album. */
public class GalleryGridAdapter extends ArrayListAdatper<MediaInfo> {

	public GalleryGridAdapter(Activity context, List<MediaInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching lets the grid's layout params apply
			// to the cell while the grid itself adds the view.
			convertView = getInflator().inflate(R.layout.grid_item, parent, false);
		}
		ImageUtils.displayImage(UrlConfig.qiniuUrl + mList.get(position).getUrl(), (ImageView) convertView.findViewById(R.id.itemImage));
		return convertView;
	}
}
