/*
 * Inherits all its behaviour from MyImgGridView and adds only the layout constructor.
 */
package com.fenlenia.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Same non-scrolling grid as MyImgGridView. */
public class NoScrollGridView extends MyImgGridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
