package com.fenlenia.mobile.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.fenlenia.mobile.api.R;

/**
 * Bottom sheet dialog in the WeChat style: full width, slides in from the bottom. The views are
 * built on the first show(), after the subclass constructor has set its fields.
 */
public abstract class BaseFollowWeixinDialog extends Dialog {

	protected Context context;

	public BaseFollowWeixinDialog(Context context) {
		super(context, R.style.BaseFollowWeixinDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.FollowWeixinAnimationDialog);
		setCanceledOnTouchOutside(true);
		initDialogViews();
		afterDialogViews();
	}

	protected abstract int getLayoutId();

	/** find the views and set listeners */
	protected abstract void initDialogViews();

	/** fill the views */
	protected abstract void afterDialogViews();
}
