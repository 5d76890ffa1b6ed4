/*
 * Wheel text adapter over a list of strings that styles one index as selected: larger black text
 * in the selected state at that index, and smaller grey text everywhere else.
 */
package com.fenlenia.mobile.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.wheel.adapter.AbstractWheelTextAdapter;

import java.util.List;

public class PubChiosAdpter extends AbstractWheelTextAdapter {
	Context mContext;
	public int mSelectPosition = 0;
	private List<String> mList;

	public PubChiosAdpter(Context context, List<String> list) {
		// The super call passes 0 as the item text id, and tv_name is then set explicitly so
		// getItem can find the text view.
		super(context, R.layout.dialog_public_chios_item, 0);
		this.mContext = context;
		this.mList = list;
		setItemTextResource(R.id.tv_name);
	}

	public PubChiosAdpter(Context context, List<String> list, int selectPosition) {
		super(context, R.layout.dialog_public_chios_item, 0);
		this.mList = list;
		this.mContext = context;
		this.mSelectPosition = selectPosition;
		setItemTextResource(R.id.tv_name);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		if (view != null) {
			view.setId(index);
			TextView tv = (TextView) view.findViewById(itemTextResourceId);
			Resources resource = mContext.getResources();
			// With mSelectPosition 2, index 2 gets black 18 sp text and the selected state, while
			// indexes 0, 1 and 3 get 16 sp in color_585858. A selection outside the list styles
			// every row as unselected.
			if (mSelectPosition == index) {
				tv.setTextColor(resource.getColor(R.color.black));
				tv.setTextSize(18);
				tv.setSelected(true);
			} else {
				tv.setSelected(false);
				tv.setTextColor(resource.getColor(R.color.color_585858));
				tv.setTextSize(16);
			}
		}
		return view;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return mList.get(index);
	}

	@Override
	public void setSelectPosition(int p) {
		// This only updates the field, so rows already built keep their style until getItem builds
		// them again.
		mSelectPosition = p;
	}

	@Override
	public int getItemsCount() {
		// The list must be non-null, since both the count and getItemText read it directly.
		return mList.size();
	}
}
