/*
 * Attendance punch-record page in a fragment: a 42-cell month calendar, four summary counts and
 * one day's record list, wrapped in pull-to-refresh. After setup, a posted isNetWork call checks
 * connectivity. With a connection it starts a refresh that runs queryData for the displayed month;
 * without one it shows the no-data view. Month arrows move mYear/mMonth, rebuild the grid from the
 * shared Calendar mCal and query again. Tapping a cell highlights it and requests that day's
 * records, and several helpers move mCal's day of month as a side effect.
 */
package com.fenlenia.mobile.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.widget.ObservableScrollView;
import com.fenlenia.mobile.api.widget.ScrollViewListener;
import com.fenlenia.mobile.bean.checkon.DakaInfo;
import com.fenlenia.mobile.bean.checkon.StaffMonthInfo;
import com.fenlenia.mobile.bean.checkon.StaffRecord;
import com.fenlenia.mobile.net.home.checkon.StaffDayOfMonthRequest;
import com.fenlenia.mobile.net.home.checkon.StaffDayOfMonthResponse;
import com.fenlenia.mobile.net.home.checkon.StaffMonthRequest;
import com.fenlenia.mobile.net.home.checkon.StaffMonthResponse;
import com.fenlenia.mobile.ui.adapter.MyCheckAdapter;
import com.fenlenia.mobile.ui.fragment.BaseFragment;
import com.fenlenia.mobile.ui.widget.calendar.Calendar2Adapter;
import com.fenlenia.mobile.ui.widget.calendar.CalendarCell;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;
import com.fenlenia.mobile.api.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 
 * 考勤--打卡记录
 */
public class CheckRecordFrament extends BaseFragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	protected ObservableScrollView scroll_view;
	private ListView mListView;// 列表
	private List<DakaInfo> mListData = new ArrayList<DakaInfo>();
	private TextView tv_time;// 时间
	private ImageView iv_right;// 右箭头
	private ImageView iv_left;// 左箭头
	private TextView tv_absent;
	private TextView tv_early;
	private TextView tv_late;
	private TextView tv_normal;
	private TextView tv_record;// 打卡记录
	private MyCheckAdapter mListAdapter;
	/**
	 * Shown in place of the refresh layout when isNetWork finds no connection.
	 */
	private RelativeLayout re_nodata;
	private GridView mGridView;// 日历
	private Calendar2Adapter mAdapter;
	private List<CalendarCell> mCellList = new ArrayList<CalendarCell>();// 当前月日历列表

	/**
	 * Six rows of seven cells; leading blanks, day cells and trailing blanks add up to this count.
	 */
	private static int GridCount = 42;
	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Shared cursor for the displayed month; getDate, getBeginDate, getEndDate and
	 * getFirstDayOnWeek each rewrite its day of month.
	 */
	private Calendar mCal = Calendar.getInstance();
	/**
	 * Year and zero-based month (0 = January, 11 = December) of the displayed month, copied from
	 * mCal by initTopTime.
	 */
	private int mYear;
	private int mMonth;
	private int mDayOfMonth;
	/**
	 * Date string to "-1" for irregular days; entries are only added, so earlier markings stay.
	 */
	private Map<String, String> statusMap = new HashMap<String, String>();
	/**
	 * Pull-to-refresh wrapper; a pull calls onRefresh, which reruns the month query.
	 */
	protected SwipeRefreshLayout swipeLayout;

	@Override
	public int getViewById() {
		return R.layout.frament_check_record;
	}

	@Override
	public void initViews() {
		mListView = (ListView) findViewById(R.id.list);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_absent = (TextView) findViewById(R.id.tv_absent);
		tv_early = (TextView) findViewById(R.id.tv_early);
		tv_late = (TextView) findViewById(R.id.tv_late);
		tv_normal = (TextView) findViewById(R.id.tv_normal);
		tv_record = (TextView) findViewById(R.id.tv_record);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		scroll_view = (ObservableScrollView) findViewById(R.id.scroll_view);
		re_nodata = (RelativeLayout) findViewById(R.id.re_nodata);
	}

	@Override
	public void initViewsValue() {
		initCalendar();
		initTopTime();
		getCalendarData();
		// Ten blank rows fill the list until a day is tapped and its records arrive.
		for (int i = 0; i < 10; i++) {
			mListData.add(new DakaInfo());
		}
		mListAdapter = new MyCheckAdapter(getActivity(), mListData);
		mListView.setAdapter(mListAdapter);

		// The list lives inside a scroll view, so its height is set to fit every row.
		setListViewHeight(mListView);
		mListAdapter.notifyDataSetChanged();
		
		swipeLayout.setColorSchemeResources(R.color.orange_title);
		swipeLayout.setOnRefreshListener(this);
		// Posted, so the connectivity check and spinner run on a later pass of the UI thread,
		// after this setup has finished.
		swipeLayout.post(new Runnable() {

			@Override
			public void run() {
				isNetWork();
			}
		});
		if (scroll_view != null) {
			scroll_view.setScrollViewListener(new ScrollViewListener() {

				@Override
				public void onScrollChanged(
						ObservableScrollView scrollView, int x, int y,
						int oldx, int oldy) {
					// Pull-to-refresh is enabled only while the content is scrolled to the very
					// top; elsewhere a downward drag scrolls the content instead.
					if (y == 0) {
						swipeLayout.setEnabled(true);
					} else {
						swipeLayout.setEnabled(false);
					}
				}
			});}
	}
	/**
	 * With a connection, shows the refresh layout, starts its spinner and runs the month query;
	 * without one, hides it and shows re_nodata. The spinner is stopped in queryData's callbacks.
	 */
	private void isNetWork(){
		if (ServerProxyMgJsonFactory.isConnectInternet(getActivity())) {
			swipeLayout.setVisibility(View.VISIBLE);
			re_nodata.setVisibility(View.GONE);
			swipeLayout.setRefreshing(true);
			onRefresh();
		} else{
			swipeLayout.setVisibility(View.GONE);
			re_nodata.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Height is the sum of the measured rows plus one divider between each pair: for example, 10
	 * rows of 60 px with a 1 px divider give 609 px. A null adapter leaves the height unchanged.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			int len = adapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = adapter.getView(i, null, listView);
				// measure(0, 0) is UNSPECIFIED in both directions, so each row reports its natural
				// size.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	@Override
	public void initEvent() {
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		// Reloads the summary for the month mCal holds.
		queryData();
		
	}

	@Override
	public void initExtras() {

	}

	@Override
	public void onClick(View v) {
		if (v == iv_right) {
			// Month step with year rollover: December (11) plus one gives January (0) of the next
			// year, and January minus one gives December of the previous year. The grid is rebuilt
			// before queryData reads its range from mCal.
			if (mMonth < 11) {
				mMonth = mMonth + 1;
			} else {
				mMonth = 0;
				mYear = mYear + 1;
			}
			updateCalender();
			queryData();
		} else if (v == iv_left) {
			if (mMonth > 0) {
				mMonth = mMonth - 1;
			} else {
				mYear = mYear - 1;
				mMonth = 11;
			}
			updateCalender();
			queryData();
		}

	}

	/**
	 * All fields are set before any read, so a previous day such as the 31st cannot carry the
	 * month over.
	 */
	private void updateCalender() {
		mCal.set(Calendar.YEAR, mYear);
		mCal.set(Calendar.MONTH, mMonth);
		mCal.set(Calendar.DATE, 1);
		initTopTime();
		getCalendarData();
	}

	/**
	 * Formats the header as "yyyy年MM月" and copies year, month and day back from mCal, so it must
	 * run after mCal has moved.
	 */
	private void initTopTime() {
		Date date = mCal.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
		tv_time.setText(format.format(date));

		mYear = mCal.get(Calendar.YEAR);
		mDayOfMonth = mCal.get(Calendar.DATE);
		mMonth = mCal.get(Calendar.MONTH);
	}

	private void initCalendar() {
		mGridView = (GridView) findViewById(R.id.gv_calendar);
		mCellList = new ArrayList<CalendarCell>();
		mAdapter = new Calendar2Adapter(getActivity(), mCellList);
		mGridView.setAdapter(mAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions index the grid as last rebuilt; blank cells have no Date and send no
				// request.
				CalendarCell temp = mCellList.get(position);
				Date date = temp.getDate();
				if(date!=null){
					getListByDay(mFormat.format(date));
				}
				// The tapped position is highlighted even for blank cells.
				mAdapter.setClickedItem(position);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private Calendar getCalendar() {
		return mCal;
	}

	/*
	 * 获取当前月最多有多少天
	 */
	private int getMonthTotalCount() {
		// Setting YEAR and MONTH to themselves changes nothing; the result is the day count of
		// mCal's month.
		final Calendar c = getCalendar();
		c.set(Calendar.YEAR, c.get(Calendar.YEAR));
		c.set(Calendar.MONTH, c.get(Calendar.MONTH));
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Maps Sunday = 1 … Saturday = 7 to the blanks before day 1: Monday 1, Saturday 6, Sunday 7.
	 */
	private int getFirstDayOnWeek() {
		final Calendar c = getCalendar();
		c.set(Calendar.DAY_OF_MONTH, 1);
		int x = c.get(Calendar.DAY_OF_WEEK);
		return x != 1 ? x - 1 : 7;
	}

	/*
	 * 获取日历已日为单位的实体对象
	 */
	private void getCalendarData() {
		// Builds a new list of leading blanks (tag 0), day cells (tag 1) and trailing blanks (tag
		// 2). For example, a 28-day month starting on Monday gives 1 + 28 + 13 = 42 cells.
		mCellList = new ArrayList<CalendarCell>();

		int totalCount = getMonthTotalCount();
		int preDayCount = getFirstDayOnWeek();
		// A day cell whose number equals this value is marked selected.
		int today = DateUtils.getTodayInMonth(mCal);
		CalendarCell temp;
		for (int i = 0; i < preDayCount; i++) {// 空白 无数字
			temp = new CalendarCell();
			temp.setTag(0);
			mCellList.add(temp);
		}
		for (int i = 1; i <= totalCount; i++) {// 所有日期
			temp = new CalendarCell();
			temp.setTag(1);
			temp.setTime(i);
			// getDate moves mCal to day i, so mCal ends on the month's last day.
			temp.setDate(getDate(i));
			if (i == today) {
				temp.setSelect(true);
			}
			mCellList.add(temp);
		}

		int nextDayCount = GridCount - totalCount - preDayCount;
		for (int i = 0; i < nextDayCount; i++) {// 空白 无数字
			temp = new CalendarCell();
			temp.setTag(2);
			mCellList.add(temp);
		}
		mAdapter.setList(mCellList);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Leaves mCal on the given day, keeping its time of day.
	 */
	private Date getDate(int day) {
		mCal.set(Calendar.DAY_OF_MONTH, day);
		return mCal.getTime();
	}

	/**
	 * First day of the month as "yyyy-MM-dd"; moves mCal to day 1.
	 */
	private String getBeginDate() {
		mCal.set(Calendar.DAY_OF_MONTH, 1);
		return mFormat.format(mCal.getTime());
	}

	/**
	 * Last day of the month, such as day 30 for April; moves mCal there.
	 */
	private String getEndDate() {
		mCal.set(Calendar.DAY_OF_MONTH, mCal.getActualMaximum(Calendar.DATE));
		return mFormat.format(mCal.getTime());
	}

	/*
	 * 网络请求-获取当月统计数据
	 */

	protected void queryData() {
		// Sends the first-to-last-day range of mCal's month. Code 0 updates the counts and
		// markers; other codes and failures toast the message.
		ServerProxyMgJsonFactory serverProxyMgFactory = new ServerProxyMgJsonFactory(
				getActivity());
		StaffMonthRequest mReq = new StaffMonthRequest();
		mReq.beginDate = getBeginDate();
		mReq.endDate = getEndDate();
		ParseBase mParseBase = new ParseBase(mReq, new StaffMonthResponse());
		serverProxyMgFactory.setParse(mParseBase);
		serverProxyMgFactory.setIOnAttachDatas(new IOnAttachDatas() {

			@Override
			public void getServerDatasSussess(Object respMsg) {
				// Both callbacks stop the spinner, including month switches that never started it.
				swipeLayout.setRefreshing(false);
				StaffMonthResponse resp = (StaffMonthResponse) respMsg;
				if (resp.code == 0) {
					updateTopUi(resp.info);
				} else {
					toShowToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String respMsg) {
				swipeLayout.setRefreshing(false);
				toShowToast(respMsg);
			}
		});
		serverProxyMgFactory.sendServerDatasFromNet();
	}

	/**
	 * A null info changes nothing; the grid is marked only when at least one daily record arrives.
	 */
	private void updateTopUi(StaffMonthInfo info) {
		if (info != null) {
			tv_normal.setText(info.getNormal());
			tv_early.setText(info.getEarly());
			tv_late.setText(info.getLate());
			tv_absent.setText(info.getAbsent());

			List<StaffRecord> attList = info.getAttList();
			if (attList != null && attList.size() > 0) {
				updateGridView(attList);
			}
		}

	}

	/**
	 * 刷新日历
	 * 
	 * @param attList
	 */
	private void updateGridView(List<StaffRecord> attList) {
		// A day is irregular unless all three statuses equal "1", so null statuses count too. The
		// whole map is handed to the adapter for redraw.
		if (attList != null && attList.size() > 0) {
			for (int i = 0; i < attList.size(); i++) {
				StaffRecord entity = attList.get(i);

				if (!"1".equals(entity.getStatus1())
						|| !"1".equals(entity.getStatus2())
						|| !"1".equals(entity.getStatus3())) {// 有异常
					statusMap.put(entity.getDate(), "-1");
				}

			}

		}
		mAdapter.setStatusMap(statusMap);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 刷新列表
	 * 
	 * @param day
	 */

	private void getListByDay(String day) {
		// Sends the tapped day as both range ends; code 0 replaces the list, and other outcomes
		// show a toast.
		ServerProxyMgJsonFactory serverProxyMgFactory = new ServerProxyMgJsonFactory(
				getActivity());
		StaffDayOfMonthRequest mReq = new StaffDayOfMonthRequest();
		mReq.beginDate = day;
		mReq.endDate = day;

		ParseBase mParseBase = new ParseBase(mReq,
				new StaffDayOfMonthResponse());
		serverProxyMgFactory.setParse(mParseBase);
		serverProxyMgFactory.setIOnAttachDatas(new IOnAttachDatas() {

			@Override
			public void getServerDatasSussess(Object respMsg) {
				StaffDayOfMonthResponse resp = (StaffDayOfMonthResponse) respMsg;
				if (resp.code == 0) {
					updateListView(resp.mList);
				} else {
					toShowToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String respMsg) {
				toShowToast(respMsg);
			}
		});
		serverProxyMgFactory.sendServerDatasFromNet();

	}

	/**
	 * Empties and refills the shared list, so a null or empty reply leaves it empty, then resizes
	 * the view to the new row count.
	 */
	private void updateListView(List<DakaInfo> mList) {
		mListData.clear();
		if (mList != null && mList.size() > 0) {
			mListData.addAll(mList);
		}
		mListAdapter.setList(mListData);
		setListViewHeight(mListView);

	}

}
