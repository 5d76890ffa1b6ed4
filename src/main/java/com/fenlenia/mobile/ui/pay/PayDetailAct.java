/*
 * Payment-record detail screen that only supplies its layout and title to BaseTitleActivity.
 */
package com.fenlenia.mobile.ui.pay;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.ui.BaseTitleActivity;

/**
 * <p>Title:PayDetailAct.java</>
 *
 * <p>Description:缴费记录详情</p>
 */

public class PayDetailAct extends BaseTitleActivity {

	@Override
	public int getViewById() {
		return R.layout.act_pay_detail;
	}

	@Override
	public String getTitleName() {
		return "缴费记录详情";
	}

	/**
	 * All setup hooks are empty, so nothing is bound, queried or read from the launching Intent.
	 */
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
