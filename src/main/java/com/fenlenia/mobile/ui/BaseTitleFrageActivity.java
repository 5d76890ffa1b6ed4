/*
 * On API 19 and above, when isTranslucent returns true, makes the status bar translucent and tints
 * it with the orange_title colour. Subclasses override isTranslucent to return false and keep the
 * normal bar.
 */
package com.fenlenia.mobile.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.activity.BaseFragmentActivity;
import com.fenlenia.mobile.util.SystemBarTintManager;

/**
 * 带 Fragment 的页面基类，状态栏处理同 BaseTitleActivity。
 */
public abstract class BaseTitleFrageActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so the check keeps older
		// devices from reaching the flag and the tint.
		if (isTranslucent() && Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.orange_title);
		}
		super.onCreate(savedInstanceState);
	}

	protected boolean isTranslucent() {
		return true;
	}
}
