/*
 * Online sign-up screen that only supplies a title and layout, leaving every setup and data hook
 * of the base activity empty.
 */
package com.fenlenia.mobile.ui.home;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.BaseTitleActivity;

public class SignInAct extends BaseTitleActivity{

	@Override
	public String getTitleName() {
		return "在线报名";
	}

	@Override
	public int getViewById() {
		return R.layout.act_sign_in;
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
