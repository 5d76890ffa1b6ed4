/*
 * Shows the user's check-in records for the current month and lets them check in, either normally
 * or as field work. On setup it requests a location fix. When a network is present, it loads the
 * month's records into a list that is stretched to full height inside a scroll view. A check-in
 * tap first re-locates, and the location callback then calls queryData a second time, which sends
 * the check-in with the stored coordinates and address. A successful check-in reloads the records.
 * isNeedLocate carries this two-step order between the tap, the location callback and the request
 * callbacks.
 */
package com.fenlenia.mobile.ui.home;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.api.widget.ObservableScrollView;
import com.fenlenia.mobile.api.widget.ScrollViewListener;
import com.fenlenia.mobile.bean.checkon.DakaInfo;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.home.checkon.DakaRecordRequest;
import com.fenlenia.mobile.net.home.checkon.DakaRecordResponse;
import com.fenlenia.mobile.net.home.checkon.DakaRequest;
import com.fenlenia.mobile.ui.adapter.MyCheckAdapter;
import com.fenlenia.mobile.ui.fragment.BaseFragment;
import com.fenlenia.mobile.util.MyLocation;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的考勤界面
 */
public class MyCheckFrament extends BaseFragment implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	private ListView mListView;
	private MyCheckAdapter mAdapter;
	private List<DakaInfo> mListData = new ArrayList<DakaInfo>();
	private TextView tv_finger_check, tv_out_check, tv_time, tv_location;
	private RelativeLayout ll_location,re_nodata;

	protected SwipeRefreshLayout swipeLayout;
	protected ObservableScrollView scroll_view;

	/**
	 * Message 1, posted by startLocation after 10 ms, starts a location fix through MyLocation;
	 * its callback closes any progress dialog and hands the fix, which may be null, to
	 * locationResult.
	 */
	private Handler nodataHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MyLocation.getMyLocation(getActivity()).startLoction(
						new MyLocation.LocationResut() {
							@Override
							public void result(AMapLocation aLocation) {
								toDismissDialogProgress();
								locationResult(aLocation);
							}
						});
				break;
			}
		};
	};
	/**
	 * 是否外勤
	 */
	private int isOut = 0;
	/**
	 * 打卡前是否需要先定位
	 */
	private boolean isNeedLocate = false;
	/**
	 * 经纬度
	 */
	private String lng = "";
	/**
	 * 地址
	 */
	private String address = "";

	/**
	 * Created on first use by getDateFromat and then reused for both ends of the record range.
	 */
	private SimpleDateFormat format;
	/**
	 * Shared by getBeginDate and getEndDate; the end date works on the month that getBeginDate has
	 * just set.
	 */
	private Calendar mCal = Calendar.getInstance();

	@Override
	public int getViewById() {
		return R.layout.frament_my_check;
	}

	@Override
	public void initViews() {
		mListView = (ListView) findViewById(R.id.list);
		tv_finger_check = (TextView) findViewById(R.id.tv_finger_check);
		tv_out_check = (TextView) findViewById(R.id.tv_out_check);
		tv_time = (TextView) findViewById(R.id.tv_time);
		ll_location = (RelativeLayout) findViewById(R.id.ll_location);
		tv_location = (TextView) findViewById(R.id.tv_location);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		scroll_view = (ObservableScrollView) findViewById(R.id.scroll_view);
		re_nodata = (RelativeLayout) findViewById(R.id.re_nodata);
		initTime();
	}

	private void initTime() {
		Date date = new Date();
		// Today's date is shown between dashes as year-month-day; it is set once here and is not
		// changed by later refreshes.
		SimpleDateFormat format = new SimpleDateFormat("— yyyy年MM月dd日 —");
		tv_time.setText(format.format(date));
	}

	@Override
	public void initViewsValue() {
		mAdapter = new MyCheckAdapter(getActivity(), mListData);
		mListView.setAdapter(mAdapter);
		// Sized while the list is still empty; updateUi sizes it again once records arrive.
		setListViewHeight(mListView);
		mAdapter.notifyDataSetChanged();

		swipeLayout.setColorSchemeResources(R.color.orange_title);
		swipeLayout.setOnRefreshListener(this);
		// 考勤
		swipeLayout.post(new Runnable() {
			@Override
			public void run() {
				// Runs through post so the first load starts after setup has finished; isNetWork
				// then chooses between loading the records and showing the no-data view.
				isNetWork();
			}
		});

		if (scroll_view != null) {
			scroll_view
					.setScrollViewListener(new ScrollViewListener() {
						@Override
						public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
								int oldx, int oldy) {
							// Pull-to-refresh is enabled only while the scroll view is at its top,
							// so a downward drag elsewhere scrolls the content instead of
							// refreshing.
							if (y == 0) {
								swipeLayout.setEnabled(true);
							} else {
								swipeLayout.setEnabled(false);
							}
						}
					});
		}
	}

	private void isNetWork() {
		// With no connection the list area is hidden, the no-data layout is shown and no request
		// is sent.
		if (ServerProxyMgJsonFactory.isConnectInternet(getActivity())) {
			swipeLayout.setVisibility(View.VISIBLE);
			re_nodata.setVisibility(View.GONE);
			swipeLayout.setRefreshing(true);
			onRefresh();
		} else {
			swipeLayout.setVisibility(View.GONE);
			re_nodata.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 解决listview嵌套scrollview及scrollview嵌套listview的显示问题
	 * 
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 固定列表高度
		int totalHeight = 0;
		int len = listAdapter.getCount();
		// Every row is created and measured at its natural size, so the ListView can take its full
		// content height and leave scrolling to the outer scroll view.
		for (int i = 0; i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three rows of 100 px with a 2 px divider give 300 + 2 ×
		// 2 = 304 px, and an empty adapter gives 0.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void initEvent() {
		tv_finger_check.setOnClickListener(this);
		tv_out_check.setOnClickListener(this);
		ll_location.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		getDataRecord();
	}

	@Override
	public void initExtras() {
		// Starts a location fix with no dialog, so the coordinates and address label can be filled
		// before any tap.
		startLocation(false);
	}

	protected void startLocation(boolean isShow) {
		if (isShow) {
			toShowDialogProgress("正在定位");
		}
		// The fix is started through the handler after a short delay; isShow only decides whether
		// a progress dialog appears.
		nodataHandler
				.sendMessageDelayed(nodataHandler.obtainMessage(1), 10);
	}

	protected void locationResult(AMapLocation location) {
		// A null fix changes nothing, so a pending check-in keeps isNeedLocate true.
		if (location != null) {
			String addr = location.getAddress();
			if (!StringUtils.isEmpty(addr)) {
				address = addr;
				tv_location.setText(addr);
			}
			double latitude = location.getLatitude();// 维度
			double longitude = location.getLongitude();// 经度
			// lng holds "latitude,longitude" and is replaced only when both values are positive;
			// otherwise it keeps its earlier value, which may be empty.
			if (latitude > 0 && longitude > 0) {
				lng = latitude + "," + longitude;
			}
			// Only a fix requested by a check-in tap continues into queryData; the flag is cleared
			// first, so that call sends the request instead of locating again.
			if (isNeedLocate) {
				isNeedLocate = false;
				queryData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The two check-in buttons differ only in isOut (0 normal, 1 field work), and each one
		// forces a fresh location before sending.
		if (v.getId() == R.id.tv_finger_check) {// 指纹打卡
			isOut = 0;
			isNeedLocate = true;
			queryData();
		} else if (v.getId() == R.id.tv_out_check) {
			isOut = 1;
			isNeedLocate = true;
			queryData();
		} else if (v.getId() == R.id.ll_location) {
			startLocation(true);
		}
	}

	protected void queryData() {
		// First pass after a tap: it only starts locating, and locationResult calls this method
		// again with isNeedLocate false.
		if (isNeedLocate) {
			startLocation(true);
		} else {
			// An empty lng means no usable fix has been stored, so nothing is sent.
			if (StringUtils.isEmpty(lng)) {
				toShowToast("没有获取到位置信息，请重新定位");
			} else {
				toShowDialogProgress("正在打卡...");
				ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(
						getActivity());
				DakaRequest request = new DakaRequest();
				request.lng = lng;
				// isOut is sent as text, "0" or "1".
				request.isOut = "" + isOut;
				request.address = address;
				ParseBase mParseBase = new ParseBase(request, new PubRespone());
				factory.setParse(mParseBase);
				factory.setIOnAttachDatas(new IOnAttachDatas() {
					@Override
					public void getServerDatasSussess(Object respMsg) {
						toDismissDialogProgress();
						isNeedLocate = false;
						PubRespone resp = (PubRespone) respMsg;
						// Code 0 means success; the month's records are then reloaded so the new
						// check-in appears.
						if (resp.code == 0) {
							toShowToast("打卡成功");
							getDataRecord();
						} else {
							toShowToast(resp.msg);
						}
					}

					@Override
					public void getServerDatasFail(String error) {
						isNeedLocate = false;
						toDismissDialogProgress();
						toShowToast(error);
					}
				});
				factory.sendServerDatasFromNet();
			}
		}
	}

	private SimpleDateFormat getDateFromat() {
		if (format == null) {
			format = new SimpleDateFormat("yyyy-MM-dd");
		}
		return format;
	}

	/**
	 * Resets the shared mCal to the current time, so the range covers the current month.
	 */
	private String getBeginDate() {
		mCal.setTimeInMillis(System.currentTimeMillis());
		mCal.set(Calendar.DAY_OF_MONTH, 1);
		return getDateFromat().format(mCal.getTime());
	}

	private String getEndDate() {
		// Uses the month left in mCal by getBeginDate; in a 30-day month this moves day 1 to day
		// 30 of the same month and year.
		mCal.set(Calendar.DAY_OF_MONTH,
				mCal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return getDateFromat().format(mCal.getTime());
	}

	private void getDataRecord() {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(
				getActivity());
		DakaRecordRequest request = new DakaRecordRequest();
		// The begin date must be built before the end date, because both read and change mCal.
		request.beginDate = getBeginDate();
		request.endDate = getEndDate();
		ParseBase mParseBase = new ParseBase(request,
				new DakaRecordResponse());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				// The spinner is stopped on every outcome, whether the call succeeds or fails.
				swipeLayout.setRefreshing(false);
				DakaRecordResponse resp = (DakaRecordResponse) respMsg;
				if (resp.code == 0) {
					updateUi(resp);
				} else {
					toShowToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String error) {
				swipeLayout.setRefreshing(false);
				toShowToast(error);
			}
		});
		factory.sendServerDatasFromNet();
	}

	private void updateUi(DakaRecordResponse resp) {
		// A null or empty list leaves the rows already shown in place; otherwise the shared list
		// is refilled and the ListView is resized to the new row count.
		if (resp.mList != null && resp.mList.size() > 0) {
			mListData.clear();
			mListData.addAll(resp.mList);
			mAdapter.setList(mListData);
			setListViewHeight(mListView);
		}
	}
}
