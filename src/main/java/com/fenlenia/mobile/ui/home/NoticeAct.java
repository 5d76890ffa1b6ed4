/*
 * Lists notices page by page under three tabs: all, unread and published by the current user. Each
 * tab sets readFlag, status and uid and then refreshes from page 1. queryData sends those filters
 * with the page number, replaces the list on page 1 and appends to it on later pages. Opening a
 * notice from the unread tab sets the static isFrist flag, so onResume reloads the list on return.
 * The published tab and the write button stay visible only when the right store matches "f1" for
 * the user's title.
 */
package com.fenlenia.mobile.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.NoticeInfo;
import com.fenlenia.mobile.db.mydb.MyRightMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.home.notice.NoticeListRequest;
import com.fenlenia.mobile.net.home.notice.NoticeListRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.NoticeAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告通知列表界面
 */
public class NoticeAct extends BaseTitleActivity implements
		PubXListView.IXListViewListener {

	private TextView tvUnread,tvAll,tvPublished;// 未读的通知,所有的通知,已发布的通知
	private View tv_published_img,tv_all_img,tv_unread_img;// 各标签的选中指示图
	private NoticeAdapter mAdapter;
	private RelativeLayout re_published;// 已发布标签
	private LoginUserInfo mLoginUserInfo;
	// 当前页-第一页
	private int pageNo = 1;
	// 每页条数
	private int pageSize = 20;
	private List<NoticeInfo> mList = new ArrayList<NoticeInfo>();
	/**
	 * Starts null and is set only by a tab tap: empty for the all and unread tabs, "2" for the
	 * published tab.
	 */
	public String status;					// 所有 || 已发布
	public String readFlag="0";		// 0为全部,1为未读
	/**
	 * Static, so it is shared by every instance; it is set when a notice is opened from the unread
	 * tab and cleared whenever a list response arrives.
	 */
	public static boolean isFrist = false;
	/**
	 * Set to the identity's aid only by the published tab, and empty for the other tabs.
	 */
	private String uid;
	
	// 当前身份信息
	private DNSInfo mDNSInfo;
	@Override
	public String getTitleName() {
		return "公告通知";
	}

	@Override
	protected boolean isShowRight() {
		return true;
	}

	@Override
	public int getViewById() {
		return R.layout.act_notice;
	}

	@Override
	public void initViews() {
		mImageRight.setImageResource(R.drawable.notice_write);
		mListView = (PubXListView) findViewById(R.id.list);
		tvUnread = (TextView) findViewById(R.id.tv_unread);
		re_published = (RelativeLayout) findViewById(R.id.re_published);
		tvAll = (TextView) findViewById(R.id.tv_all);
		tvPublished = (TextView) findViewById(R.id.tv_published);
		tv_published_img = findViewById(R.id.tv_published_img);
		tv_all_img = findViewById(R.id.tv_all_img);
		tv_unread_img = findViewById(R.id.tv_unread_img);
		tvAll.setSelected(true);
		initScrollView();
	}

	@Override
	public void initViewsValue() {
		mDNSInfo = MyUserMg.getInstance().queryDNSInfoInfo("dns");	
		mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
		// When findById returns false for "f1" and the user's title, the published tab and the
		// write button are hidden; the true branch leaves them as laid out.
		if (MyRightMg.getInstance().getMyRightDB()
				.findById("f1", mLoginUserInfo.getTitle())) {
		} else {
			re_published.setVisibility(View.GONE);
			re_published.setVisibility(View.GONE);
			mImageRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 only after returning from a notice opened in the unread tab, so that
		// tab reflects what was just read.
		if(isFrist){
			swipeLayout.setRefreshing(true);
			onRefresh();
		}
	}
	@Override
	public void initEvent() {
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mImageRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeAct.this,
						NoticeWriteAct.class);
				startActivity(intent);
			}
		});
		tvUnread.setOnClickListener(this);
		tvAll.setOnClickListener(this);
		tvPublished.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(NoticeAct.this,
						NoticeDetailAct.class);
				intent.putExtra("noticeId", mList.get(position).getId());
				startActivity(intent);
				// The flag is set before the user returns here, so onResume refreshes only after a
				// notice was viewed from the unread tab.
				if ("1".equals(readFlag)) {// 如果查看的是未读公告通知，需要刷新列表
					isFrist = true;
				} else {
					isFrist = false;
				}
			}
		});
	}

	@Override
	public void initExtras() {
	}

	@Override
	protected void queryData() {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		NoticeListRequest request = new NoticeListRequest();
		request.page = pageNo;
		request.pageSize = pageSize;
		request.readFlag = readFlag;
		request.status = status;
		request.uid = uid;
		ParseBase mParseBase = new ParseBase(request, new NoticeListRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				swipeLayout.setRefreshing(false);
				isFrist = false;
				NoticeListRespone resp = (NoticeListRespone) respMsg;
				if (resp.code == 0) {
					// 首页
					if (pageNo == 1) {
						mList = resp.info.getDataList();
						mAdapter = new NoticeAdapter(NoticeAct.this,
								mList);
						mListView.setAdapter(mAdapter);
						mListView.stopLoadMore(false);
					} else {
						// A later page with no rows ends loading with stopLoadMore(true), and
						// pageNo keeps the empty page's number.
						if (resp.info.getDataList() != null
								&& resp.info.getDataList().size() > 0) {
							mList.addAll(resp.info.getDataList());
							mAdapter.notifyDataSetChanged();
							mListView.stopLoadMore(false);
						} else {
							mListView.stopLoadMore(true);
						}
					}
				} else {
					showToast(resp.msg);
				}
				// checkNoData receives a copy of the current rows on success and on failure alike.
				checkNoData(new ArrayList<>(mList), false);
			}

			@Override
			public void getServerDatasFail(String error) {
				swipeLayout.setRefreshing(false);
				// A failed later page steps pageNo back, so the next load-more asks for the same
				// page again.
				if (pageNo > 1) {
					pageNo = pageNo - 1;
				}
				mListView.stopLoadMore(false);
				showToast(error);
				checkNoData(new ArrayList<>(mList), true);
			}
		});
		factory.sendServerDatasFromNet();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_all: // 所有
			tvUnread.setSelected(false);
			tvAll.setSelected(true);
			tvPublished.setSelected(false);
			tv_published_img.setVisibility(View.INVISIBLE);
			tv_all_img.setVisibility(View.VISIBLE);
			tv_unread_img.setVisibility(View.INVISIBLE);
			// 当前页-第一页
			pageNo = 1;
			readFlag = "0";// 是否已读(0为全部,1为未读)
			status="";
			uid = "";
			swipeLayout.setRefreshing(true);
			onRefresh();
			break;
		case R.id.tv_unread: // 未读公告
			tvUnread.setSelected(true);
			tvAll.setSelected(false);
			tvPublished.setSelected(false);
			tv_published_img.setVisibility(View.INVISIBLE);
			tv_all_img.setVisibility(View.INVISIBLE);
			tv_unread_img.setVisibility(View.VISIBLE);
			// 当前页-第一页
			pageNo = 1;
			readFlag = "1";// 是否已读
			status="";
			uid = "";
			swipeLayout.setRefreshing(true);
			onRefresh();
			break;
		case R.id.tv_published: // 已发布
			tvUnread.setSelected(false);
			tvAll.setSelected(false);
			tvPublished.setSelected(true);
			tv_published_img.setVisibility(View.VISIBLE);
			tv_all_img.setVisibility(View.INVISIBLE);
			tv_unread_img.setVisibility(View.INVISIBLE);
			// 当前页-第一页
			pageNo = 1;
			readFlag = "0";// 是否已读
			status="2";
			// uid comes from the identity loaded in initViewsValue.
			uid = mDNSInfo.getAid();
			swipeLayout.setRefreshing(true);
			onRefresh();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Every refresh restarts at page 1, which makes queryData replace the list rather than
		// append to it.
		pageNo = 1;
		queryData();
	}

	@Override
	public void onLoadMore(boolean lastFlag) {
		// Another page is requested only when the list holds at least pageNo × (pageSize − 1)
		// rows; with pageSize 20, page 2 needs 19 rows, and fewer means the last page was short.
		if (mList.size() >= pageNo * (pageSize - 1)) {
			pageNo = pageNo + 1;
			queryData();
		} else {
			swipeLayout.setRefreshing(false);
			mListView.stopLoadMore(true);
		}
	}
}
