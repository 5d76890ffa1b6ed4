/*
 * Adds pull-up-to-load-more to a ListView through a footer whose bottom margin grows as the user
 * drags past the last row. onTouchEvent tracks vertical drag and feeds it to updateFooterHeight,
 * which also switches the footer state. On release, a drag past PULL_LOAD_MORE_DELTA calls
 * startLoadMore. resetFooterHeight then starts a Scroller, and computeScroll replays it frame by
 * frame to shrink the margin back to 0. A release cannot start another load until stopLoadMore
 * clears isLoadingMore.
 */
package com.fenlenia.mobile.api.adpter.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView的封装
 * 
 */
public class PubXListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Footer margin, in pixels, beyond which a release starts loading.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 100;
	/**
	 * Drag distance is divided by this ratio, so the footer grows half as fast as the finger
	 * moves.
	 */
	private final static float OFFSET_RADIO = 2.0f;

	private final static int SCROLL_DURATION = 400;

	private final static String TAG = "XListView";

	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;

	private float lastY;

	// 总的条目数
	private int totalItemCount;

	private Scroller scroller;

	private XListViewFooter footerView;

	private boolean enableLoadMore;
	private boolean isLoadingMore;

	private int mScrollBack;

	private IXListViewListener mListViewListener;

	private boolean enableRefresh = true; // 是否启用下拉刷新功能

	public PubXListView(Context context) {
		super(context);
		initView(context);
	}

	public PubXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PubXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		footerView = new XListViewFooter(context);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	// 该变量用来控制addFooterView方法只调用一次
	private boolean isFooterAdd = false;

	@Override
	public void setAdapter(ListAdapter adapter) {

		// The footer is added once and before super.setAdapter, so the list wraps the adapter
		// together with the footer and later setAdapter calls add no second footer.
		if (!isFooterAdd) {
			isFooterAdd = true;
			addFooterView(footerView);
		}

		super.setAdapter(adapter);

	}

	// 该变量用来标识，当前正在刷新
	private boolean isRefreashing = false;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getAdapter() == null) {
			return super.onTouchEvent(ev);
		}

		final int action = ev.getAction();

		// Read on every event because the adapter count can change between gestures; once the
		// footer is added, this count includes it.
		this.totalItemCount = getAdapter().getCount();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates are used and lastY is updated on each move, so deltaY is the
			// movement since the previous event; moving up 60 px gives deltaY -60 and grows the
			// margin by 30.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();

			if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// the last item is showing, footer has shown or pulling up.

				updateFooterHeight(-deltaY / OFFSET_RADIO);

			}

			break;
		case MotionEvent.ACTION_UP:

			// Loading starts only if it is enabled, no load is running and the footer was pulled
			// past 100 px; the footer shrinks back in every case.
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (enableLoadMore && !isLoadingMore && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {

					startLoadMore(true);
				}
				resetFooterHeight();
			}

			break;
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the animation runs, its current Y becomes the footer margin, and postInvalidate
		// asks for another frame, so this repeats until the scroller finishes.
		if (scroller.computeScrollOffset()) {

			footerView.setBottomMargin(scroller.getCurrY());

			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		enableLoadMore = enable;
		if (!enableLoadMore) {

			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			isLoadingMore = false;
			footerView.show();

			// Passes the last-page flag remembered from stopLoadMore.
			footerView.setState(0, lestPage);
			// Tapping the footer starts a load, as a pull does.
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					startLoadMore(true);
				}
			});
		}
	}

	private boolean lestPage;

	/**
	 * stop load more, reset footer view state.
	 */
	public void stopLoadMore(boolean lastpage) {
		// The flag is stored even when no load is running, so later footer state changes carry it.
		lestPage = lastpage;
		if (isLoadingMore) {

			isLoadingMore = false;
			footerView.setState(0, lestPage);
		}

	}

	private void updateFooterHeight(float delta) {
		// Adds the scaled drag to the current margin; the footer state changes only while loading
		// is enabled and idle.
		int height = footerView.getBottomMargin() + (int) delta;

		if (enableLoadMore && !isLoadingMore) {

			if (height > PULL_LOAD_MORE_DELTA) {

				footerView.setState(1, lestPage);
			} else {

				footerView.setState(0, lestPage);
			}
		}

		footerView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {

			mScrollBack = SCROLLBACK_FOOTER;
			// Animates the margin from its current value down to 0 over SCROLL_DURATION ms, for
			// example from 150 to 0 in 400 ms.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * Always passes true to the listener, whatever the page state.
	 */
	private void startLoadMore(boolean isSearchFlag) {
		isLoadingMore = true;
		footerView.setState(2, lestPage);

		if (mListViewListener != null) {
			mListViewListener.onLoadMore(isSearchFlag);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Callback invoked when more items should be loaded.
	 */

	public static interface IXListViewListener {

		/**
		 * @param lastPage
		 *            最后一页
		 */
		public void onLoadMore(boolean lastPage);
	}

}
