/*
 * Maps each emoji code in CODES to the drawable at the same index and marks those codes in a
 * Spannable with ImageSpans. The static block fills EMOTICONS once, when the class loads.
 * getSmiledText wraps any text, with null becoming empty, and runs addSmiles over it.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.fenlenia.mobile.R;

import java.util.LinkedHashMap;
import java.util.Map;

/** Turns emoji codes such as "[):]" in a text into the matching ee_ pictures. */
public class EaseSmileUtils {

	public static final String[] CODES = { "[):]", "[:D]", "[;)]", "[:-o]", "[:p]", "[(H)]", "[:@]", "[:s]", "[:$]",
			"[:(]", "[:'(]", "[:|]", "[(a)]", "[8o|]", "[8-|]", "[+o(]", "[<o)]", "[|-)]", "[*-)]", "[:-#]", "[:-*]",
			"[^o)]", "[8-)]", "[(|)]", "[(u)]", "[(S)]", "[(*)]", "[(#)]", "[(R)]", "[({)]", "[(})]", "[(k)]", "[(F)]",
			"[(W)]", "[(D)]" };

	/**
	 * Insertion order matters: addSmiles walks the entries in CODES order, and a match that
	 * overlaps a span set for an earlier code is skipped.
	 */
	public static final Map<String, Integer> EMOTICONS = new LinkedHashMap<String, Integer>();

	static {
		int[] icons = { R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5,
				R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10, R.drawable.ee_11,
				R.drawable.ee_12, R.drawable.ee_13, R.drawable.ee_14, R.drawable.ee_15, R.drawable.ee_16,
				R.drawable.ee_17, R.drawable.ee_18, R.drawable.ee_19, R.drawable.ee_20, R.drawable.ee_21,
				R.drawable.ee_22, R.drawable.ee_23, R.drawable.ee_24, R.drawable.ee_25, R.drawable.ee_26,
				R.drawable.ee_27, R.drawable.ee_28, R.drawable.ee_29, R.drawable.ee_30, R.drawable.ee_31,
				R.drawable.ee_32, R.drawable.ee_33, R.drawable.ee_34, R.drawable.ee_35 };
		// Pairs codes and icons by index, so both arrays must keep the same length and order; an
		// icons array shorter than CODES would throw ArrayIndexOutOfBoundsException during class
		// loading.
		for (int i = 0; i < CODES.length; i++) {
			EMOTICONS.put(CODES[i], icons[i]);
		}
	}

	/** Sets an image span over every emoji code in the text; returns whether one was found. */
	public static boolean addSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		// Searches a String copy of the text; positions match the spannable's because setSpan
		// never changes the characters.
		String text = spannable.toString();
		for (Map.Entry<String, Integer> entry : EMOTICONS.entrySet()) {
			int start = text.indexOf(entry.getKey());
			while (start >= 0) {
				int end = start + entry.getKey().length();
				// Ranges already covered by an ImageSpan are left alone, so a second addSmiles run
				// on the same text adds nothing and returns false.
				if (spannable.getSpans(start, end, ImageSpan.class).length == 0) {
					spannable.setSpan(new ImageSpan(context, entry.getValue()), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					hasChanges = true;
				}
				// Resumes after the match, so "[:D][:D]" gets two spans, at 0–4 and 4–8.
				start = text.indexOf(entry.getKey(), end);
			}
		}
		return hasChanges;
	}

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
		addSmiles(context, spannable);
		return spannable;
	}
}
