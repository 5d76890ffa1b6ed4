package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/** 带表情的文本（本应用没有表情图片，原样显示文字） */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		return spannableFactory.newSpannable(text == null ? "" : text);
	}
}
