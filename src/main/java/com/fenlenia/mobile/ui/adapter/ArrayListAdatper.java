/*
 * Subclasses inflate rows with getInflator and read mList in getView. The adapter keeps the
 * caller's list object, so later changes to that list show only after notifyDataSetChanged, which
 * setList also calls.
 */
package com.fenlenia.mobile.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/** List adapter over a List held by reference; subclasses supply getView. */
public abstract class ArrayListAdatper<T> extends BaseAdapter {

	protected Activity mContext;
	protected List<T> mList;
	private LayoutInflater inflator;

	public ArrayListAdatper(Activity context, List<T> list) {
		this.mContext = context;
		this.mList = list;
		this.inflator = LayoutInflater.from(context);
	}

	public LayoutInflater getInflator() {
		return inflator;
	}

	public List<T> getList() {
		return mList;
	}

	/** Replaces the list and redraws. */
	public void setList(List<T> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getItem or getView for a
		// position in it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id moves to another item when entries are inserted or
		// removed.
		return position;
	}
}
