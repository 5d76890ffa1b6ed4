/*
 * Shows a tab with three fixed entries that open the contacts, group contact and circle screens,
 * plus a list of entries fetched from the server and built as rows inside li_find. queryData
 * starts serverList, which sends a ServerListRequest through ServerProxyMgJsonFactory. A response
 * with code 0 replaces mList and rebuilds the rows, and each row opens WebViewAct with its entry's
 * url. Both the success and failure callbacks stop the swipe refresh and pass the current list to
 * checkNoData. The back button must be pressed twice within two seconds to finish, and the screen
 * closes on resume when the "islogin" preference is false.
 */
package com.fenlenia.mobile.ui.home.tab;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.ServerInfo;
import com.fenlenia.mobile.net.find.ServerListRequest;
import com.fenlenia.mobile.net.find.ServerListRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.WebViewAct;
import com.fenlenia.mobile.ui.find.BjCircleAct;
import com.fenlenia.mobile.ui.find.ContactsAct;
import com.fenlenia.mobile.ui.find.GroupContactAct;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FindAct extends BaseTitleActivity implements View.OnClickListener {
	private TextView tv_txl;
	private TextView tv_ql;
	private TextView tv_bjq;
	private LinearLayout li_find;
	private RelativeLayout rl_title;

	/**
	 * Holds the entries from the last response with code 0. A later success replaces the whole
	 * list rather than merging into it.
	 */
	private List<ServerInfo> mList = new ArrayList<ServerInfo>();

	@Override
	public int getViewById() {
		return R.layout.act_find;
	}

	@Override
	protected boolean isShowLeft() {
		return false;
	}

	@Override
	protected boolean isTranslucent() {
		return false;
	}

	@Override
	public void initViews() {
		tv_txl = (TextView) findViewById(R.id.tv_txl);
		tv_ql = (TextView) findViewById(R.id.tv_ql);
		tv_bjq = (TextView) findViewById(R.id.tv_bjq);
		li_find = (LinearLayout) findViewById(R.id.li_find);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		rl_title.setVisibility(View.GONE);
		tv_nodata = (TextView) findViewById(R.id.tv_nodate);

	}

	@Override
	public void initViewsValue() {
		initScrollView();
	}

	@Override
	public void initEvent() {
		tv_txl.setOnClickListener(this);
		tv_ql.setOnClickListener(this);
		tv_bjq.setOnClickListener(this);
	}

	@Override
	public void initExtras() {

	}

	/**
	 * True means the next back press only warns. It is false for the two seconds after a warning,
	 * when a second press finishes. It is volatile because the Timer thread sets it back.
	 */
	volatile boolean isEixt = true;

	@Override
	public void onBackPressed() {
		if (isEixt) {
			showToast("再点一次退出应用");
			isEixt = false;
			// A new Timer is created for each warning; its task re-arms the flag on the timer's
			// thread and then stops that timer.
			final Timer mTime = new Timer();
			TimerTask mTask = new TimerTask() {

				@Override
				public void run() {
					isEixt = true;
					mTime.cancel();
				}
			};
			// A second press within 2000 ms reaches finish(). After that the task restores the
			// flag, so the next press warns again.
			mTime.schedule(mTask, 2000);
		} else {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so a logout made elsewhere closes this tab when it returns to
		// the front.
		if (!SharedPrefUtil.getInstance(this).getPfBoolean("islogin", false)) {
			finish();
		}
	}

	private void initFind() {
		// An empty list leaves the rows already shown in place.
		if (!mList.isEmpty()) {
			// The container is cleared first so that repeated fetches do not stack duplicate rows.
			li_find.removeAllViews();
			for (int i = 0; i < mList.size(); i++) {
				// The entry is final so that each row's click listener keeps its own entry and
				// url.
				final ServerInfo info = mList.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.item_find, null);
				ImageView tv_find_line = (ImageView) view.findViewById(R.id.tv_find_line);
				ImageView find_ioc1 = (ImageView) view.findViewById(R.id.find_ioc1);
				TextView tv_find_title = (TextView) view.findViewById(R.id.tv_find_title);
				li_find.addView(view);
				tv_find_title.setText(info.getName());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FindAct.this, WebViewAct.class);
						intent.putExtra("url", info.getUrl());
						startActivity(intent);
					}
				});
				if (!StringUtils.isNull(info.getImgUrl())) {
					ImageUtils.displayImage(info.getImgUrl(), find_ioc1);
				}
				// After every third row the divider is hidden and a spacer is added. With 7
				// entries, i = 2 and i = 5 match, which gives rows 1–3, a spacer, rows 4–6, a
				// spacer, then row 7.
				if ((i + 1) % 3 == 0) {
					tv_find_line.setVisibility(View.GONE);
					View view1 = LayoutInflater.from(this).inflate(R.layout.item_find_null, null);
					li_find.addView(view1);
				}

			}
		}
	}

	@Override
	protected void queryData() {
		serverList();

	}

	@Override
	public void onClick(View v) {
		if (v == tv_txl) {// 学校通讯录
			Intent mIntent = new Intent(this, ContactsAct.class);
			startActivity(mIntent);
		} else if (v == tv_ql) {
			Intent mIntent = new Intent(this, GroupContactAct.class);
			startActivity(mIntent);
		} else if (v == tv_bjq) {
			Intent mIntent = new Intent(this, BjCircleAct.class);
			startActivity(mIntent);
		}
	}

	@Override
	protected void showNoDataView(boolean flag, String err) {
		if (flag) {
			tv_nodata.setVisibility(View.VISIBLE);
			li_find.setVisibility(View.GONE);
			tv_nodata.setText(err);
		} else {
			tv_nodata.setVisibility(View.GONE);
			li_find.setVisibility(View.VISIBLE);
		}
	}

	private void serverList() {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		ServerListRequest request = new ServerListRequest();
		ParseBase mParseBase = new ParseBase(request, new ServerListRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {

			@Override
			public void getServerDatasSussess(Object respMsg) {
				swipeLayout.setRefreshing(false);
				ServerListRespone resp = (ServerListRespone) respMsg;
				// A nonzero code keeps the earlier mList and rows, so the no-data check below
				// still sees the old entries.
				if (resp.code == 0) {
					mList = resp.mList;
					initFind();
				}
				// A new ArrayList<Object> copy of mList is passed, with false for a success path.
				checkNoData(new ArrayList<Object>(mList), false);

			}

			@Override
			public void getServerDatasFail(String error) {
				swipeLayout.setRefreshing(false);
				// A failure keeps the current entries and reports true to checkNoData.
				checkNoData(new ArrayList<Object>(mList), true);

			}
		});
		factory.sendServerDatasFromNet();

	}

}
