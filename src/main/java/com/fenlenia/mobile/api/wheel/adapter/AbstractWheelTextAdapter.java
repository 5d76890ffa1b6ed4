/*
 * Base for wheel adapters. Subclasses supply the item count and the text for each index. getItem
 * turns an index into a row by reusing convertView or inflating itemResourceId, then writes that
 * index's text into it. WheelView calls getItem once per item when an adapter is set.
 */
package com.fenlenia.mobile.api.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Wheel adapter whose rows are inflated from a layout and show one text each. */
public abstract class AbstractWheelTextAdapter {
	protected LayoutInflater inflater;
	protected int itemResourceId;
	/**
	 * A value of 0 means the inflated row itself is the TextView.
	 */
	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public abstract void setSelectPosition(int position);

	/** The row for index, or null outside the items. */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Passing the parent with attachToRoot false applies its layout params without adding the
		// row, so the caller adds it.
		View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
		// With id 0 the whole row must be a TextView, or the cast throws. Otherwise the id must
		// exist in the row, or setText throws on null.
		TextView text = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
		text.setText(getItemText(index));
		return view;
	}
}
