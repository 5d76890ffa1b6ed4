/*
 * Bottom dialog with three action rows and a fourth row that reports each tap to a callback as a
 * flag and an action code. The first row can be hidden when isVideo is true, either at setup or
 * later.
 */
package com.fenlenia.mobile.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.widget.BaseFollowWeixinDialog;

public class PopBottomDialog extends BaseFollowWeixinDialog implements View.OnClickListener{
	
	public static interface OnCallBackResult{
		public void result(boolean type,int action);
	}
	
	private boolean isVideo;

	public OnCallBackResult mOnCallBackResult;
	public TextView tv_itme1;
	public TextView tv_itme2;
	public TextView tv_itme3;
	public  TextView tv_itme4;
	
	public PopBottomDialog(Context context,OnCallBackResult callBackResult,boolean isVideo) {
		super(context);
	    this.mOnCallBackResult = callBackResult;
	    this.isVideo = isVideo;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_item_bottom;
	}

	@Override
	protected void initDialogViews() {
		tv_itme1 =  (TextView) findViewById(R.id.tv_itme1);
		tv_itme2 =  (TextView) findViewById(R.id.tv_itme2);
		tv_itme3 =  (TextView) findViewById(R.id.tv_itme3);
		tv_itme4 =  (TextView) findViewById(R.id.tv_itme4);
		tv_itme1.setOnClickListener(this);
		tv_itme2.setOnClickListener(this);
		tv_itme3.setOnClickListener(this);
		tv_itme4.setOnClickListener(this);
		// With isVideo true the first row is gone from the start, so action 1 cannot come from a
		// tap.
		if (isVideo) {
			tv_itme1.setVisibility(View.GONE);
		}
	}
	
	public void hideVideoItem()
	{
		// The lookup result is used without a null check, so the dialog's content must already
		// exist.
		findViewById(R.id.tv_itme1).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Rows 1 to 3 report true with their own number, and tv_itme4 reports false and 0. No case
		// dismisses the dialog.
		switch (v.getId()) {
		case R.id.tv_itme1:
			mOnCallBackResult.result(true, 1);
			break;
		case R.id.tv_itme2:
			mOnCallBackResult.result(true, 2);
			break;
		case R.id.tv_itme3:
			mOnCallBackResult.result(true, 3);
			break;
		case R.id.tv_itme4:
			mOnCallBackResult.result(false, 0);
			break;
		}
	}

	@Override
	protected void afterDialogViews() {
		
	}

}
