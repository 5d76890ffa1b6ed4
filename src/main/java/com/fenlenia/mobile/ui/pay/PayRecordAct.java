/*
 * Payment-record screen whose title-bar right text opens PayDetailAct; apart from that click
 * wiring, its setup and data hooks are empty.
 */
package com.fenlenia.mobile.ui.pay;

import android.content.Intent;
import android.view.View;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.BaseTitleActivity;

/**
 * <p>Title:PayRecordAct.java</>
 *
 * <p>Description:缴费记录</p>
 */

public class PayRecordAct extends BaseTitleActivity {

	@Override
	public int getViewById() {
		return R.layout.act_record_pay;
	}

	@Override
	public String getTitleName() {
		return "缴费记录";
	}

	@Override
	public String getRightName() {
		return "缴费详情";
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initViewsValue() {

	}

	@Override
	public void initEvent() {
		// tv_right is inherited from the base class; registering this activity as its listener
		// routes taps to onClick below.
		tv_right.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first; only a tap on tv_right then starts PayDetailAct,
		// with no extras.
		super.onClick(v);
		if(v.getId() == R.id.tv_right){
			Intent mIntent = new Intent(this, PayDetailAct.class);
			startActivity(mIntent);
		}
	}

	@Override
	public void initExtras() {

	}

	@Override
	protected void queryData() {

	}

}
