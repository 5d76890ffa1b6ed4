/*
 * Reuses BaseCodeAct's verification flow under a forgot-password title and opens ForgetPs2Act
 * after a successful code check.
 */
package com.fenlenia.mobile.ui.user;

import android.content.Intent;

import com.fenlenia.mobile.R;

/**
 * 忘记密码
 */
public class ForgetPsAct extends BaseCodeAct {

	@Override
	public int getViewById() {
		return R.layout.act_registration;
	}

	@Override
	public String getTitleName() {
		return "忘记密码";
	}

	@Override
	public void toNextPage(){
		Intent mIntent=new Intent();
		mIntent.setClass(ForgetPsAct.this, ForgetPs2Act.class);
		mIntent.putExtra("mobile", mobile);
		mIntent.putExtra("ticket", ticket);
		startActivity(mIntent);
		finish();
	}
}
