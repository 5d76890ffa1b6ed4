/*
 * Lists today's card records for the class found for the logged-in user, twenty per page. The
 * class id did is looked up once from the local class table. Each request sends it with today's
 * date as yyyy-MM-dd, the page number and the page size. A first page replaces mList and later
 * pages are appended; load-more moves pageNo on only when the list already fills every page loaded
 * so far.
 */
package com.fenlenia.mobile.ui.nfc;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.bean.CardRecordInfo;
import com.fenlenia.mobile.bean.homework.ClassInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.nfc.WorkListRequest;
import com.fenlenia.mobile.net.nfc.WorkListResp;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.nfc.view.CardRecordsAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡记录: today's card swipes of the teacher's class, one row per child with its times.
 */
public class CardRecordsAct extends BaseTitleActivity implements PubXListView.IXListViewListener {
	private int pageNo = 1;
	private int pageSize = 20;
	/**
	 * Stays empty when no class is found for the user, and requests are still sent with it.
	 */
	private String did = "";
	private List<CardRecordInfo> mList = new ArrayList<CardRecordInfo>();
	private CardRecordsAdapter mAdapter;

	@Override
	public String getTitleName() {
		return "打卡记录";
	}

	@Override
	public int getViewById() {
		return R.layout.act_daka_jilu;
	}

	@Override
	public void initExtras() {
	}

	@Override
	public void initViews() {
		mListView = (PubXListView) findViewById(R.id.list);
	}

	@Override
	public void initViewsValue() {
		ClassInfo classInfo = ClassMg.getInstance().getClassDB()
				.findById(MyUserMg.getInstance().queryLoginUserInfo("0").getUid());
		if (classInfo != null)
			did = classInfo.getId();
		mAdapter = new CardRecordsAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		initScrollView();
	}

	@Override
	public void initEvent() {
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		queryData();
	}

	@Override
	public void onLoadMore(boolean lastPage) {
		// For example, with pageNo 2 and 40 rows loaded, page 3 is requested; with 35 rows the
		// last page was short, so no request is made.
		if (mList.size() >= pageNo * pageSize) {
			pageNo++;
			queryData();
		} else {
			mListView.stopLoadMore(true);
		}
	}

	@Override
	protected void queryData() {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		WorkListRequest request = new WorkListRequest();
		request.did = did;
		// The date is taken at each request, so a refresh after midnight asks for the new day.
		request.dtime = DateUtils.getNowDateTime("yyyy-MM-dd");
		request.page = pageNo;
		request.pageSize = pageSize;
		factory.setParse(new ParseBase(request, new WorkListResp()));
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				WorkListResp resp = (WorkListResp) respMsg;
				swipeLayout.setRefreshing(false);
				if (resp.code == 0) {
					if (pageNo == 1)
						mList.clear();
					List<CardRecordInfo> page = resp.info.getDataList();
					mList.addAll(page);
					// A page shorter than pageSize tells the list there is nothing more to load.
					mListView.stopLoadMore(page.size() < pageSize);
					mAdapter.notifyDataSetChanged();
				} else {
					showToast(resp.msg);
				}
				// The second argument is false after a reply and true after a failed request.
				checkNoData(new ArrayList<Object>(mList), false);
			}

			@Override
			public void getServerDatasFail(String error) {
				swipeLayout.setRefreshing(false);
				checkNoData(new ArrayList<Object>(mList), true);
			}
		});
		factory.sendServerDatasFromNet();
	}
}
