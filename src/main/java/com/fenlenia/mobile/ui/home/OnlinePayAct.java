/*
 * Online payment screen that only supplies its title and layout; it leaves every setup and data
 * hook of the base activity empty, so it loads nothing and handles no events.
 */
package com.fenlenia.mobile.ui.home;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.BaseTitleActivity;

/**
 * 在线缴费
 */
public class OnlinePayAct extends BaseTitleActivity{

	@Override
	public String getTitleName() {
		return "在线缴费";
	}

	@Override
	public int getViewById() {
		return R.layout.act_onlinepay;
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initViewsValue() {
		
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initExtras() {
		
	}

	@Override
	protected void queryData() {
		
	}
	
}
