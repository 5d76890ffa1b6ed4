/*
 * Builds the footer row of a pull-up list and drives it through three integer states. State 0
 * shows the normal or last-page hint, state 1 shows the ready hint, and state 2 hides the text and
 * shows the spinner. The owning list passes the pull distance to setBottomMargin, which stores it
 * as the content view's bottom margin; getBottomMargin reads it back. hide and show collapse or
 * restore the content height without touching the state.
 */
package com.fenlenia.mobile.api.adpter.xlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenia.mobile.api.R;

/**
 * "Load more" row of PubXListView. States: 0 normal, 1 ready (released past the threshold),
 * 2 loading. The bottom margin of the content is the pull distance.
 */
public class XListViewFooter extends LinearLayout {

	/**
	 * Inner container whose layout params carry both the pull distance (as bottom margin) and the
	 * collapsed or full height.
	 */
	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		// Inflated without a parent, so its layout params are set explicitly after adding it,
		// making it span the full width.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	/** On the last page the normal text says there is no more. */
	public void setState(int state, boolean lastPage) {
		// Loading state: the text is made INVISIBLE rather than GONE, so it still takes its space
		// in the row while the spinner shows.
		if (state == 2) {
			mHintView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			return;
		}
		mProgressBar.setVisibility(View.INVISIBLE);
		mHintView.setVisibility(View.VISIBLE);
		// Any state other than 1 or 2 falls through to the normal hint, which reads as the
		// last-page hint when lastPage is true.
		if (state == 1) {
			mHintView.setText(R.string.xlistview_footer_hint_ready);
		} else {
			mHintView.setText(lastPage ? R.string.xlistview_footer_hint_last : R.string.xlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// Negative distances are ignored, so the margin keeps the last non-negative value that was
		// set.
		if (height < 0) {
			return;
		}
		// The params object is changed in place and then set again so that the view requests a new
		// layout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).bottomMargin;
	}

	/** Collapses the footer to zero height. */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}
}
