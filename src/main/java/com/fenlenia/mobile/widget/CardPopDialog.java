/*
 * Popup with two text rows that reports the tapped row to a callback as an int, 1 or 2, and closes
 * itself on either tap.
 */
package com.fenlenia.mobile.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.widget.BasePopupWindow;

public class CardPopDialog extends BasePopupWindow implements View.OnClickListener{

	public static interface OnCallBackResult {
		void result(int action);
	}

	public OnCallBackResult mOnCallBackResult;
	public TextView tv_normal_title;
	public TextView tv_normal;
	
	public CardPopDialog(Context context,
			OnCallBackResult callBackResult) {
		super(context);
		this.mOnCallBackResult = callBackResult;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.card_pop_dialog;
	}

	@Override
	public void initViews() {
		tv_normal_title = (TextView) getContentView().findViewById(R.id.tv_normal_title);
		tv_normal = (TextView) getContentView().findViewById(R.id.tv_normal);
	}

	@Override
	public int getViewById() {
		return 0;
	}

	@Override
	public void initViewsValue() {
	}

	@Override
	public void initEvent() {
		// initViews must have run first, because both fields stay null until then and this call
		// would throw.
		tv_normal_title.setOnClickListener(this);
		tv_normal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_normal_title:
			// The title row dismisses before it reports 1, but the other row reports 2 before it
			// dismisses. A callback that reopens or inspects the popup sees a different state in
			// the two cases.
			dismiss();
			mOnCallBackResult.result(1);
			break;
		case R.id.tv_normal:
			mOnCallBackResult.result(2);

			dismiss();
			break;
		}
	}
	
	
}
