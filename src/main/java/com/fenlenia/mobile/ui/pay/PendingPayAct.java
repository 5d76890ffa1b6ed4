/*
 * Online-payment screen whose title-bar right text opens PayRecordAct; apart from that click
 * wiring, its setup and data hooks are empty.
 */
package com.fenlenia.mobile.ui.pay;

import android.content.Intent;
import android.view.View;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.BaseTitleActivity;

/**
 * <p>Title:PendingPayAct.java</>
 *
 * <p>Description:在线缴费</p>
 */

public class PendingPayAct extends BaseTitleActivity {

	@Override
	public int getViewById() {
		return R.layout.act_pending_pay;
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public String getTitleName() {
		return "在线缴费";
	}
	
	@Override
	public String getRightName() {
		return "缴费记录";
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
		// The base class handles the click first; only a tap on tv_right then starts PayRecordAct,
		// with no extras.
		super.onClick(v);
		if(v.getId() == R.id.tv_right){
			Intent mIntent = new Intent(this, PayRecordAct.class);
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
