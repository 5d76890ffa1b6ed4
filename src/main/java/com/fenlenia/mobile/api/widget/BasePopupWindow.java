package com.fenlenia.mobile.api.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenlenia.mobile.api.R;
import com.fenlenia.mobile.api.face.InitInterface;

/**
 * Popup built from getLayoutId(); the InitInterface view hooks run at the end of the constructor.
 * A tap outside dismisses it.
 */
public abstract class BasePopupWindow extends PopupWindow implements InitInterface {

	public BasePopupWindow(Context context) {
		super(context);
		setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.PopupWindowAnimation);
		initViews();
		initViewsValue();
		initEvent();
	}

	protected abstract int getLayoutId();

	@Override
	public void initExtras() {
	}
}
