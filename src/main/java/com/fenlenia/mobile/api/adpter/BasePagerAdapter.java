/*
 * Backs a ViewPager with a list of items and gives subclasses position and id lookup over that
 * list. setListData stores the caller's list reference and addListData appends into that same
 * list, so a list must be set before anything is added. The count and item lookups fall back to 0,
 * null or -1 when no list is set or a position is out of range. destroyItem removes each page view
 * from the pager, and the adapter saves and restores no pager state.
 */
package com.fenlenia.mobile.api.adpter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.fenlenia.mobile.api.util.BeanUtils;
import com.fenlenia.mobile.api.util.LogUtils;

import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter implements IAdapter<T> {

	private final String TAG = LogUtils.getTag(this.getClass());

	private List<T> listData;


	@Override
	public void addListData(List<T> datas) {
		listData.addAll(datas);
	}


	protected void debug(String msg) {
		LogUtils.debug(TAG, msg);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		debug("destroyItem=" + position);
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
		debug("finishUpdate");
	}

	/**
	 * Returns 0 while no list has been set, because the failed size call is caught.
	 */
	public int getCount() {
		int count = 0 ;
		try {
			count = listData.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public T getData(int position) {
		return listData.get(position);
	}

	public T getItem(int position){
		T t = null;
		try {
			t = listData.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * Scans positions from 0 and returns the first item whose id equals the given one, or null
	 * when none matches or the scan fails.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T getItemById(Long id) {
		T t = null;
		try {
			int count = getCount();
			for (int index = 0; index < count; index++) {
				if (id.equals(getItemId(index))) {
					t = (T) getItem(index);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return t;
	}

	/**
	 * Asks BeanUtils for the id of the item at this position; an out-of-range position or any
	 * failure in that call gives -1.
	 */
	public long getItemId(int position) {

		long id;
		try {
			id = BeanUtils.getId(getItem(position));
		} catch (Exception e) {
			id = -1;
			e.printStackTrace();
		}
		return id;
	}


	@Override
	public List<T> getListData() {
		return listData;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		debug("isViewFromObject=" + arg1);
		// Page objects are the page views themselves, so a view belongs to an object only when the
		// two are equal.
		return arg0.equals(arg1);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		debug("restoreState");
	}

	@Override
	public Parcelable saveState() {
		debug("saveState");
		// Returning null gives the pager no adapter state to hand back to restoreState.
		return null;
	}

	@Override
	public void setListData(List<T> datas) {
		listData = datas;
	}


	@Override
	public void startUpdate(View container) {
		debug("startUpdate");
	}

}
