/*
 * First registration step: BaseCodeAct handles phone verification, and once it calls toNextPage,
 * its mobile and ticket values are sent to Registration2Act and this screen finishes, so Back
 * skips it.
 */
package com.fenlenia.mobile.ui.user;

import android.content.Intent;

import com.fenlenia.mobile.R;

public class RegistrationAct extends BaseCodeAct {
	
	
    @Override
    public int getViewById() {
    	
        return R.layout.act_registration;
    }

    @Override
    public String getTitleName() {
        return "注册";
    }

    @Override
    public void toNextPage() {
    	Intent mIntent=new Intent();
		mIntent.setClass(RegistrationAct.this, Registration2Act.class);
		mIntent.putExtra("mobile", mobile);
		mIntent.putExtra("ticket", ticket);
		startActivity(mIntent);
		finish();
    }



}
