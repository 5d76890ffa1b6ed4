/*
 * Abstract LinearLayout base for pages that offer a start hook and an end hook; each subclass
 * inflates its own content and decides what the two hooks do.
 */
package com.fenlenia.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public abstract class BaseAnimView extends LinearLayout{

	public BaseAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseAnimView(Context context) {
		super(context);
	}

	public abstract void startAnim();
	
	public abstract void endAnim();
}
