/*
 * Last introduction page: it inflates its layout, keeps a reference to the entry button, and
 * routes the page's click listener to that button rather than to the page itself.
 */
package com.fenlenia.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlenia.mobile.R;

public class Introduce_3 extends BaseAnimView {

	Animation anim1;

	Animation animEnter;

	ImageView image2;

	View btnEnter;

	OnClickListener mListener;

	public Introduce_3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public Introduce_3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Introduce_3(Context context) {
		super(context);
		init(context);
	}

	public void viewGone() {
		// btnEnter is assigned in init, which every constructor calls, so this works right after
		// construction.
		btnEnter.setVisibility(View.GONE);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// This only stores the listener, and startAnim later attaches it to btnEnter. A listener
		// set after startAnim has no effect until startAnim runs again, and the page itself gets
		// no click handling.
		mListener = l;
	}

	@Override
	public void startAnim() {

		btnEnter.setOnClickListener(mListener);

	}

	@Override
	public void endAnim() {

	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.introduce_page_threee, null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
		addView(view, layoutParams);

		btnEnter = view.findViewById(R.id.btn_enter);
	}
}
