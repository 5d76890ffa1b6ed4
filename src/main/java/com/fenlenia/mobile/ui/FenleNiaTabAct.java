/*
 * Builds the main tab screen. onCreate inflates act_main and adds four tabs, each an inflated
 * indicator layout plus an Intent that runs its activity inside the TabHost. It then registers a
 * receiver that closes this screen on the broadcast; onDestroy unregisters that receiver, so the
 * two calls must stay paired.
 */
package com.fenlenia.mobile.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TabHost;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.home.tab.FindAct;
import com.fenlenia.mobile.ui.home.tab.ImAct;
import com.fenlenia.mobile.ui.home.tab.IndexAct;
import com.fenlenia.mobile.ui.home.tab.MyselfAct;

/**
 * 主界面：首页、发现、消息、我的四个标签。切换身份（"com.change.user"）后旧的主界面关闭。
 */
public class FenleNiaTabAct extends TabActivity {
	/**
	 * Kept in one final field so the instance given to registerReceiver is the same one passed to
	 * unregisterReceiver; Android rejects unregistering a receiver it never saw.
	 */
	private final BroadcastReceiver changeUserReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		TabHost tabHost = getTabHost();
		// Tabs appear in call order, so index, added first, is the tab shown when the screen
		// opens.
		addTab(tabHost, "index", R.layout.tab1, IndexAct.class);
		addTab(tabHost, "find", R.layout.tab2, FindAct.class);
		addTab(tabHost, "im", R.layout.tab3, ImAct.class);
		addTab(tabHost, "myself", R.layout.tab4, MyselfAct.class);
		registerReceiver(changeUserReceiver, new IntentFilter("com.change.user"));
	}

	private void addTab(TabHost tabHost, String tag, int indicator, Class<?> content) {
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(getLayoutInflater().inflate(indicator, null))
				.setContent(new Intent(this, content)));
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy releases the receiver; leaving it registered would
		// leak it past this activity.
		unregisterReceiver(changeUserReceiver);
		super.onDestroy();
	}
}
