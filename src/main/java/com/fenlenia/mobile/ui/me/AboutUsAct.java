/*
 * Shows the installed app version under a fixed title, and opens IntroduceACT when the about row
 * is tapped. It has no extras and no data to load.
 */
package com.fenlenia.mobile.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.ui.BaseTitleActivity;

public class AboutUsAct extends BaseTitleActivity {

	private TextView tv_version;
	private RelativeLayout re_about;

	@Override
	protected void queryData() {
	}

	@Override
	public String getTitleName() {
		return "关于我们";
	}


	@Override
	public int getViewById() {
		return R.layout.act_aboutus;
	}

	@Override
	public void initViews() {
		tv_version = (TextView) findViewById(R.id.tv_version);
		re_about = (RelativeLayout) findViewById(R.id.re_about);
	}

	@Override
	public void initViewsValue() {
		// The version name is read from the running package, not from the layout.
		tv_version.setText(AndroidUtils.getCurrentAppVersionName(this));
	}

	@Override
	public void initEvent() {
		re_about.setOnClickListener(this);
	}

	@Override
	public void initExtras() {
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first, so only the about row is matched here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.re_about:
			Intent mIntent = new Intent(this, IntroduceACT.class);
			startActivity(mIntent);
			break;
		}
	}
}
