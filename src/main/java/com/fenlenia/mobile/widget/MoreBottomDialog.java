/*
 * Bottom dialog of action rows for one entry, identified by eid, that reports each tap to a
 * callback as a flag, an action code and eid. The logged-in user decides which rows show: one row
 * needs a permission record that matches the user's title, and the entry's owner sees a different
 * row from other users.
 */
package com.fenlenia.mobile.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.widget.BaseFollowWeixinDialog;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.db.mydb.MyRightMg;

public class MoreBottomDialog extends BaseFollowWeixinDialog implements View.OnClickListener {

	private LoginUserInfo mLoginUserInfo;
	private String eid;
	private String uid;
	private DNSInfo mDNSInfo;

	public static interface OnCallBackResult {
		void result(boolean type, int action, String eid);
	}

	public OnCallBackResult mOnCallBackResult;
	public LinearLayout shoucang;
	public LinearLayout shangchu;
	public LinearLayout yancang;
	public LinearLayout bukan;
	public LinearLayout juebao;

	private TextView tv_itme4;

	/**
	 * uid and mLoginUserInfo must be non-null, since initDialogViews dereferences both.
	 */
	public MoreBottomDialog(Context context, OnCallBackResult callBackResult, String eid,LoginUserInfo mLoginUserInfo,DNSInfo mDNSInfo,String uid) {
		super(context);
		this.mOnCallBackResult = callBackResult;
		this.eid = eid;
		this.mLoginUserInfo = mLoginUserInfo;
		this.uid = uid;
		this.mDNSInfo = mDNSInfo;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.more_dialog_item_bottom;
	}

	@Override
	protected void initDialogViews() {
		shoucang = (LinearLayout) findViewById(R.id.shoucang);
		shangchu = (LinearLayout) findViewById(R.id.shangchu);
		yancang = (LinearLayout) findViewById(R.id.yancang);
		bukan = (LinearLayout) findViewById(R.id.bukan);
		juebao = (LinearLayout) findViewById(R.id.juebao);

		tv_itme4 = (TextView) findViewById(R.id.tv_itme4);
		shoucang.setOnClickListener(this);
		shangchu.setOnClickListener(this);
		yancang.setOnClickListener(this);
		bukan.setOnClickListener(this);
		juebao.setOnClickListener(this);

		tv_itme4.setOnClickListener(this);
		// The row is shown only when this lookup succeeds; otherwise yancang keeps the visibility
		// the layout gives it.
		if (MyRightMg.getInstance().getMyRightDB().findById("g3", mLoginUserInfo.getTitle())) {
			yancang.setVisibility(View.VISIBLE);
		}

		// When uid matches the logged-in user's uid, shangchu shows and juebao hides, and any
		// other uid gets the reverse. Exactly one of the two is visible.
		if (uid.equals(mLoginUserInfo.getUid())) {
			shangchu.setVisibility(View.VISIBLE);
			juebao.setVisibility(View.GONE);
		}else{
			shangchu.setVisibility(View.GONE);
			juebao.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		// tv_itme4 reports false and 0, and the five rows report true with 1 to 5 in the order
		// shoucang, shangchu, yancang, bukan, juebao. No case dismisses the dialog.
		switch (v.getId()) {
			case R.id.tv_itme4:
				mOnCallBackResult.result(false, 0, eid);
				break;
			case R.id.shoucang:
				mOnCallBackResult.result(true, 1, eid);
				break;
			case R.id.shangchu:
				mOnCallBackResult.result(true, 2, eid);
				break;
			case R.id.yancang:
				mOnCallBackResult.result(true, 3, eid);
				break;
			case R.id.bukan:
				mOnCallBackResult.result(true, 4, eid);
				break;
			case R.id.juebao:
				mOnCallBackResult.result(true, 5, eid);
				break;
		}
	}

	@Override
	protected void afterDialogViews() {

	}

}
