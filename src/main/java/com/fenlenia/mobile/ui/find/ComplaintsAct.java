/*
 * Lets the user pick one complaint reason from a server dictionary and submit it against the pid
 * passed in the intent. queryData fills mList, which the adapter also holds, so the list is
 * refilled in place rather than replaced. Row taps keep at most one entry checked and store its
 * value; the right title button checks that a value exists before sibmitData posts the reason and
 * pid. A failed or rejected dictionary load closes the screen, while a failed submit leaves it
 * open for another try.
 */
package com.fenlenia.mobile.ui.find;

import android.view.View;
import android.widget.AdapterView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.DicInfo;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.common.GetDicDataListRequest;
import com.fenlenia.mobile.net.common.GetDicDataListResp;
import com.fenlenia.mobile.net.find.ComplaintsRequest;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.find.view.ComplaintsAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

/**
 ** 投诉原因
 */
public class ComplaintsAct extends BaseTitleActivity implements PubXListView.IXListViewListener{
	
	/**
	 * Shared with mComplaintsAdapter, so it is only cleared and refilled, never reassigned.
	 */
	private List<DicInfo> mList = new ArrayList<>();
	private ComplaintsAdapter mComplaintsAdapter;
	/**
	 * value is null until a row is tapped; pid comes from the "pid" intent extra.
	 */
	private String value,pid;
	
	 
	@Override
	public String getTitleName() {
		return "选择投诉原因";
	}
	
	@Override
	public String getRightName() {
		return "保存";
	}

	@Override
	public int getViewById() {
		return R.layout.act_complaints;
	}

	@Override
	public void initExtras() {
		pid = getIntent().getStringExtra("pid");
	}

	@Override
	public void initViews() {
		mListView = (PubXListView) findViewById(R.id.list);
	}

	@Override
	public void initViewsValue() {
		mComplaintsAdapter = new ComplaintsAdapter(this, mList);
		mListView.setAdapter(mComplaintsAdapter);
		initScrollView();
	}

	@Override
	public void initEvent() {
		// Only swipe refresh is used here, so loading more pages is switched off.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The loop clears the first checked row, relying on at most one being checked, and
				// then the tapped row is toggled. Tapping B while A is checked unchecks A and
				// checks B. Tapping A while A is checked unchecks A in the loop and then re-checks
				// it, so the selection and value stay the same.
				value = mList.get(position).getValue();
				for (DicInfo info : mList) {
					if(info.isChecked()){
						info.setChecked(!info.isChecked());
						break;
					}
				}
				mList.get(position).setChecked(!mList.get(position).isChecked());
				mComplaintsAdapter.notifyDataSetChanged();
			}
		});
		
		tv_right.setOnClickListener(this);
	}
	
	@Override
	public void onLoadMore(boolean lastFlag) {}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == tv_right){
			// Stops the save when no reason has been picked; only a toast is shown and no request
			// is sent.
			if (StringUtils.isNull(value)) {
				showToast("投诉原因不能为空");
				return;
			}
			sibmitData();
		}
	}

	@Override
	protected void queryData() {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);

		GetDicDataListRequest request = new GetDicDataListRequest();
		// The dictionary parent id is fixed here and is separate from the pid field read from the
		// intent.
		request.pid = "146";

		ParseBase mParseBase = new ParseBase(request,new GetDicDataListResp());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {

			@Override
			public void getServerDatasSussess(Object respMsg) {
				// The refresh indicator is stopped on both the success and failure paths.
				swipeLayout.setRefreshing(false);
				GetDicDataListResp resp = (GetDicDataListResp) respMsg;
				if (resp.code == 0) {
					mList.clear();
					mList.addAll(resp.mList);
					mComplaintsAdapter.notifyDataSetChanged();
				}else {
					showToast(resp.msg);
					finish();
				}
			}

			@Override
			public void getServerDatasFail(String error) {
				swipeLayout.setRefreshing(false);
				showToast(error);
				finish();
			}
		});
		factory.sendServerDatasFromNet();
	}
	
	/**
	 *** 反馈提交
	 */
	private void sibmitData() {

		// The progress message is closed in both callbacks below.
		toShowProgressMsg("正在提交...");

		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);

		ComplaintsRequest request = new ComplaintsRequest();
		request.reason = value;
		request.pid = pid;

		ParseBase mParseBase = new ParseBase(request, new PubRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			
			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				PubRespone resp = (PubRespone) respMsg;
				// Only a zero code closes the screen; on any other code the screen stays open so
				// the user can submit again.
				if (resp.code == 0) {
					showToast("感谢您的反馈");
					finish();
				} else {
					showToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String error) {
				toCloseProgressMsg();
				showToast(error);
			}
		});
		factory.sendServerDatasFromNet();
		
	}
	
	
}
