/*
 * Second introduction page: it inflates its own fixed layout to fill itself, and its start and end
 * hooks do nothing.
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

public class Introduce_2 extends BaseAnimView {

	Animation anim1;
	ImageView image2;

	public Introduce_2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public Introduce_2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Introduce_2(Context context) {
		super(context);
		init(context);
	}

	@Override
	public void startAnim() {

	}

	@Override
	public void endAnim() {

	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null root means the XML root's layout params are not applied, which is why explicit
		// params follow.
		View view = mInflater.inflate(R.layout.introduce_page_tow, null);

		// -1 is MATCH_PARENT, so the inflated content takes the full width and height of this
		// LinearLayout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
		addView(view, layoutParams);
	}
}
