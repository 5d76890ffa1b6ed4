/*
 * Inflates the function_view layout into this animated view and fills its grid through a
 * FunctionAdapter built over mList. A tap on a grid item creates a ToAct on first use and passes
 * it the tapped item's id and url along with the stored login info. The list-taking constructor
 * assigns mList, mContext and mLoginUserInfo before calling init, which hands mList to the adapter
 * at once. Both animation hooks are empty overrides.
 */
package com.fenlenia.mobile.ui.home.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.FunctionInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.ui.adapter.FunctionAdapter;
import com.fenlenia.mobile.widget.BaseAnimView;
import com.fenlenia.mobile.widget.MyImgGridView;

import java.util.List;

public class FunctionView extends BaseAnimView {
	FunctionAdapter adapter;
	MyImgGridView gridView;
	List<FunctionInfo> mList;
	private LoginUserInfo mLoginUserInfo;

	public FunctionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FunctionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FunctionView(Context context) {
		super(context);
		init(context);
	}

	private Context mContext;
	private ToAct mToAct;

	/**
	 * The fields must be set before init(), because init builds the adapter from mList straight
	 * away.
	 */
	public FunctionView(Context context, List<FunctionInfo> list, LoginUserInfo loginUserInfo) {
		super(context);
		mList = list;
		mContext = context;
		mLoginUserInfo = loginUserInfo;
		init(context);

	}

	@Override
	public void startAnim() {

	}

	@Override
	public void endAnim() {

	}

	// 初始化视图
	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = mInflater.inflate(R.layout.function_view, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(view, lp);
		gridView = (MyImgGridView) view.findViewById(R.id.gridView);
		adapter = new FunctionAdapter(context, mList);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ToAct is created on the first tap and reused for later ones.
				if (mToAct == null) {
					mToAct = new ToAct(mContext);
				}
				// The position is looked up in mList, the same list the adapter was given, so it
				// matches the tapped cell.
				mToAct.funCtionOnclick(mList.get(position).getId(), mList.get(position).getUrl(), mLoginUserInfo);

			}

		});
	}
}
