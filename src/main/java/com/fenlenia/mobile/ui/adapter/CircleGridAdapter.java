package com.fenlenia.mobile.ui.adapter;

import android.content.Context;

import com.fenlenia.mobile.bean.NoticeAttInfo;
import com.fenlenia.mobile.ui.find.view.ClassImgGridView;

import java.util.List;

/** The picture grid of a class-circle or timeline post: the read-only ClassImgGridView. */
public class CircleGridAdapter extends ClassImgGridView {

	public CircleGridAdapter(Context context, List<NoticeAttInfo> list) {
		super(context, list);
	}
}
