/*
 * Hosts an ImFrament in R.id.container and refreshes it whenever a broadcast with BROADCAST_ACTION
 * arrives. The receiver is registered in initViewsValue and unregistered in onDestroy. Like the
 * other tabs, the activity finishes on resume when the "islogin" preference is false. A back press
 * first shows a warning, and only a second press within two seconds finishes it.
 */
package com.fenlenia.mobile.ui.home.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.ui.BaseTitleFrageActivity;
import com.fenlenia.mobile.ui.fragment.ImFrament;

import java.util.Timer;
import java.util.TimerTask;

public class ImAct extends BaseTitleFrageActivity {
	private ImFrament mImFrament;
	/**
	 * Any sender that broadcasts this action causes the fragment to refresh.
	 */
	public static final String BROADCAST_ACTION = "com.im.content_change"; // 广播更新标记
	private BroadcastReceiver mBroadcastReceiver;

	@Override
	public int getViewById() {
		return R.layout.act_im;
	}

	@Override
	public void initViews() {

	}

	/**
	 * The null check covers calls made before initViewsValue has created the fragment.
	 */
	public void imRefresh() {

		if (mImFrament != null) {
			mImFrament.refresh();
		}
	}

	@Override
	protected boolean isTranslucent() {
		return false;
	}

	@Override
	public void initViewsValue() {
		mImFrament = new ImFrament();
		getSupportFragmentManager().beginTransaction().add(R.id.container, mImFrament).commit();
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_ACTION);
		// This registration is paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!SharedPrefUtil.getInstance(this).getPfBoolean("islogin", false)) {
			finish();
		}
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initExtras() {
	}

	@Override
	public void onClick(View v) {
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			imRefresh();
		}

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * The flag is true when a back press should only warn. A Timer thread sets it back to true
	 * 2000 ms after a warning, which is why it is volatile.
	 */
	volatile boolean isEixt = true;

	@Override
	public void onBackPressed() {
		if (isEixt) {
			toShowToast("再点一次退出应用");
			isEixt = false;
			final Timer mTime = new Timer();
			TimerTask mTask = new TimerTask() {

				@Override
				public void run() {
					isEixt = true;
					mTime.cancel();
				}
			};
			mTime.schedule(mTask, 2000);
		} else {
			finish();
		}
	}

}
