/*
 * Lets a pager drop and rebuild pages after its data changes, which a plain PagerAdapter does not
 * do by default. instantiateItem builds each page through the abstract getView and records that
 * page's position in itemCache. removePage and setListData flag cached pages as removed.
 * notifyDataSetChanged then makes getItemPosition report those pages as POSITION_NONE, so the
 * pager destroys them and creates them again.
 */
package com.fenlenia.mobile.api.adpter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BasePagerCanDeleteAdapter<T> extends BasePagerAdapter<T> {

	class ItemInfo {
		boolean isRemoved;
		Object object;
		int position;

		public ItemInfo(Object object, int position) {
			this.object = object;
			this.position = position;
		}
	}

	/**
	 * Keyed by the page view that instantiateItem returned; an entry leaves the cache when its
	 * page is destroyed or is reported as gone.
	 */
	HashMap<Object, ItemInfo> itemCache = new HashMap<Object, BasePagerCanDeleteAdapter<T>.ItemInfo>();

	@SuppressWarnings("unchecked")
	@Override
	public T getItemById(Long id) {
		// Same scan as the base class, but it reads items through getData.
		T t = null;
		try {
			int count = getCount();
			for (int index = 0; index < count; index++) {
				if (id.equals(getItemId(index))) {
					t = (T) getData(index);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return t;
	}

	@Override
	public int getItemPosition(Object object) {
		int ret;
		// A page that is unknown or not flagged gets the default position answer from
		// PagerAdapter.
		ItemInfo info = itemCache.get(object);
		if (info != null && info.isRemoved) {
			itemCache.remove(object);
			ret = POSITION_NONE;
		} else {
			ret = super.getItemPosition(object);
		}

		return ret;
	}

	protected abstract View getView(ViewGroup container, int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object object = getView(container, position);
		ItemInfo info = new ItemInfo(object, position);
		itemCache.put(object, info);
		((ViewPager) container).addView((View) object, 0);
		return object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		itemCache.remove(object);
		super.destroyItem(container, position, object);
	}

	/**
	 * Removing position 3 flags the cached pages recorded at positions 2, 3 and 4, so the pages
	 * beside the removed one are rebuilt with their shifted data.
	 */
	public void removePage(int position) {
		getListData().remove(position);
		setRemoveTag(position);
		notifyDataSetChanged();
	}

	private void setAllRemoveTag() {
		Set<Map.Entry<Object, ItemInfo>> entrySet = itemCache.entrySet();
		if (entrySet == null) {
			return;
		}
		for (Map.Entry<Object, ItemInfo> entry : entrySet) {
			ItemInfo info = entry.getValue();
			info.isRemoved = true;
		}
	}

	@Override
	public void setListData(List<T> datas) {
		super.setListData(datas);
		// Flags every live page, so each one is rebuilt against the new list on the next
		// notifyDataSetChanged.
		setAllRemoveTag();
	}

	private void setRemoveTag(int position) {
		Set<Map.Entry<Object, ItemInfo>> entrySet = itemCache.entrySet();
		for (Map.Entry<Object, ItemInfo> entry : entrySet) {
			ItemInfo info = entry.getValue();
			int diff = info.position - position;
			if (Math.abs(diff) <= 1) {
				info.isRemoved = true;
			}
		}
	}

}
