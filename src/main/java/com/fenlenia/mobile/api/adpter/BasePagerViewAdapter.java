/*
 * Recycles page views. destroyItem pushes each destroyed view onto viewStack. getView takes the
 * oldest waiting view back out and hands it to the subclass as convertView, or passes null when
 * none is waiting.
 */
package com.fenlenia.mobile.api.adpter;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public abstract class BasePagerViewAdapter<T> extends
		BasePagerCanDeleteAdapter<T> {

	protected LinkedList<View> viewStack = new LinkedList<View>();

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		super.destroyItem(container, position, object);
		View view = (View) object;
		viewStack.add(view);
	}

	@Override
	protected View getView(ViewGroup container, int position) {
		debug("getView=" + position);
		View view = null;
		try {
			// An empty stack throws NoSuchElementException, which leaves view null.
			view = viewStack.removeFirst();
		} catch (NoSuchElementException e) {
		}
		return getView(position, view, container);
	}

	public abstract View getView(int position, View convertView, ViewGroup parent);

}
