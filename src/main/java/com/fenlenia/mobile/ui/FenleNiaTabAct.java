package com.fenlenia.mobile.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TabHost;

import com.fenlenia.mobile.R;

/**
 * 主界面：首页、发现、消息、我的四个标签。切换身份（"com.change.user"）后旧的主界面关闭。
 */
public class FenleNiaTabAct extends TabActivity {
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
		addTab(tabHost, "index", R.layout.tab1, "com.fenlenia.mobile.ui.home.tab.IndexAct");
		addTab(tabHost, "find", R.layout.tab2, "com.fenlenia.mobile.ui.home.tab.FindAct");
		addTab(tabHost, "im", R.layout.tab3, "com.fenlenia.mobile.ui.home.tab.ImAct");
		addTab(tabHost, "myself", R.layout.tab4, "com.fenlenia.mobile.ui.home.tab.MyselfAct");
		registerReceiver(changeUserReceiver, new IntentFilter("com.change.user"));
	}

	private void addTab(TabHost tabHost, String tag, int indicator, String content) {
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(getLayoutInflater().inflate(indicator, null))
				.setContent(new Intent().setClassName(this, content)));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(changeUserReceiver);
		super.onDestroy();
	}
}
