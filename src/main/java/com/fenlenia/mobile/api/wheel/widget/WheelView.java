/*
 * Scrolling picker. setViewAdapter fills the vertical items layout with one row per item.
 * onMeasure sizes the wheel to five rows from the first row's height and pads two rows above and
 * below, so item i sits in the middle row when scrollY is i times itemHeight. During a drag,
 * onScrollChanged maps the offset to the nearest item and tells the changing listeners. On release
 * the wheel glides to that item and tells the scrolling listeners.
 */
package com.fenlenia.mobile.api.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fenlenia.mobile.api.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: five rows tall, the current item in the middle row. The items layout
 * holds one row per item, so row i is item i. A drag turns it and it settles on the nearest item.
 */
public class WheelView extends ScrollView {
	private static final int VISIBLE_ITEMS = 5;
	private final LinearLayout itemsLayout;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private AbstractWheelTextAdapter adapter;
	/**
	 * Index in the middle row, kept within 0 to count-1 by its setters; it stays 0 for an empty
	 * adapter.
	 */
	private int currentItem;
	/**
	 * Pixel height of one row, read from the first row. It is 0 until the first measure, and every
	 * row is assumed to share this height.
	 */
	private int itemHeight;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. While set, scrolling drives
	 * currentItem and onLayout does not snap.
	 */
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(itemsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		itemsLayout.removeAllViews();
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			itemsLayout.addView(adapter.getItem(i, null, itemsLayout));
		}
		if (currentItem >= adapter.getItemsCount()) {
			// This clamps without notifying listeners. For example, item 7 with a new 3-item
			// adapter becomes 2, and with an empty adapter becomes 0.
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		// The new layout pass re-reads the row height, and onLayout scrolls to currentItem.
		requestLayout();
	}

	public ViewGroup getItemsLayout() {
		return itemsLayout;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// For example, with 5 items, 9 becomes 4 and -2 becomes 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		changeItem(index);
		// Before the first measure itemHeight is 0, so this scrolls to 0, and onLayout later
		// corrects the position.
		scrollTo(0, index * itemHeight);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void changeItem(int index) {
		int old = currentItem;
		if (old != index) {
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemsLayout.getChildCount() > 0) {
			View first = itemsLayout.getChildAt(0);
			first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = first.getMeasuredHeight();
			// 5/2 is 2 in integer math. With rows 40 px high, the padding is 80 px each side and
			// the wheel is 200 px tall, so the middle row spans 80 to 120.
			int pad = itemHeight * (VISIBLE_ITEMS / 2);
			itemsLayout.setPadding(0, pad, 0, pad);
			// The height is forced to exactly five rows. With no rows, the incoming spec is used
			// unchanged.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * VISIBLE_ITEMS, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Skipping the snap during a drag keeps a layout pass from moving the wheel under the
		// finger.
		if (!scrolling) {
			scrollTo(0, currentItem * itemHeight);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrolling && itemHeight > 0 && adapter != null) {
			// Rounds to the nearest row: with 40 px rows, t=70 gives 1.75, which becomes item 2.
			// An empty adapter gives min(…, -1), which max clamps to 0.
			changeItem(Math.max(0, Math.min(Math.round((float) t / itemHeight), adapter.getItemsCount() - 1)));
		}
	}

	@Override
	public void fling(int velocityY) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && !scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
		// The superclass moves the scroll here, and onScrollChanged updates currentItem while
		// scrolling is still true.
		boolean handled = super.onTouchEvent(ev);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
			scrolling = false;
			// scrolling is already false, so this glide cannot change currentItem.
			smoothScrollTo(0, currentItem * itemHeight);
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
		}
		return handled;
	}
}
