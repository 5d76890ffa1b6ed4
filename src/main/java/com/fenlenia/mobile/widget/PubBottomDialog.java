/*
 * Bottom dialog that lists strings supplied by the caller and reports a picked row by its index,
 * plus a bottom row that reports a plain negative result.
 */
package com.fenlenia.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.widget.BaseFollowWeixinDialog;
import com.fenlenia.mobile.ui.adapter.PubBottomAdapter;

import java.util.List;

public class PubBottomDialog extends BaseFollowWeixinDialog implements View.OnClickListener {


	public static interface OnCallBackResult {
		void result(boolean type, int action);
	}

	private PubBottomAdapter mPubBottomAdapter;
	private ListView mListView;
	public List<String> mList;
	public OnCallBackResult mOnCallBackResult;
	public TextView tv_itme4;

	public PubBottomDialog(Context context, OnCallBackResult callBackResult, List<String> mList) {
		super(context);
		this.mOnCallBackResult = callBackResult;
		this.mList = mList;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.pub_dialog_bottom;
	}

	@Override
	protected void initDialogViews() {
		mListView = (ListView) findViewById(R.id.list);
		tv_itme4 = (TextView) findViewById(R.id.tv_itme4);
		// Only tv_itme4 gets this listener. List rows are handled by the item listener set in
		// afterDialogViews.
		tv_itme4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_itme1:
		case R.id.tv_itme4:
			// This reports false with 0, which callers must tell apart from picking the first list
			// row, reported as true with 0.
			mOnCallBackResult.result(false, 0);
			break;
		}
	}

	@Override
	protected void afterDialogViews() {
		// The context must be an Activity or this cast throws ClassCastException, and mListView
		// must already have been found in initDialogViews.
		mPubBottomAdapter = new PubBottomAdapter((Activity)context,mList);
		mListView.setAdapter(mPubBottomAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mOnCallBackResult.result(true, position);
			}
		});
	}
}
