/*
 * Adapts a list of AMap PoiItem results for SelectLocationAct: each row shows the item's title in
 * txt_location and its snippet in tv_location.
 */
package com.fenlenia.mobile.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.me.SelectLocationAct;

import java.util.List;

/** Places found near the user: name and street. */
public class ChooseLocationAdapter extends ArrayListAdatper<PoiItem> {

	public ChooseLocationAdapter(SelectLocationAct context, List<PoiItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given. Both texts are set on every call,
		// so a reused row never keeps the previous place's text.
		if (convertView == null) {
			convertView = getInflator().inflate(R.layout.item_location, null);
		}
		PoiItem item = mList.get(position);
		((TextView) convertView.findViewById(R.id.txt_location)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_location)).setText(item.getSnippet());
		return convertView;
	}
}
