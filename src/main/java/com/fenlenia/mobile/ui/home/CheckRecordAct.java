/*
 * Shows one month of attendance as a 42-cell calendar grid, four summary counts and a list of
 * punch records for a tapped day. Every date step goes through the single Calendar mCal. The month
 * arrows move mYear/mMonth, and updateCalender pushes them into mCal and rebuilds the grid.
 * queryData then requests the month summary, which fills the counts and marks days with irregular
 * statuses. Tapping a dated cell sends a one-day request whose reply replaces the list; several
 * helpers move mCal's day of month as a side effect.
 */
package com.fenlenia.mobile.ui.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.checkon.DakaInfo;
import com.fenlenia.mobile.bean.checkon.StaffMonthInfo;
import com.fenlenia.mobile.bean.checkon.StaffRecord;
import com.fenlenia.mobile.net.home.checkon.StaffDayOfMonthRequest;
import com.fenlenia.mobile.net.home.checkon.StaffDayOfMonthResponse;
import com.fenlenia.mobile.net.home.checkon.StaffMonthRequest;
import com.fenlenia.mobile.net.home.checkon.StaffMonthResponse;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.MyCheckAdapter;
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

public class CheckRecordAct extends BaseTitleActivity {
	private ScrollView mScrollView;
	private ListView mListView;// 列表
	/**
	 * Rows for the punch-record list, the instance handed to the adapter; it starts with ten empty
	 * placeholders and updateListView replaces its contents in place.
	 */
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

	private GridView mGridView;// 日历
	private Calendar2Adapter mAdapter;
	private List<CalendarCell> mCellList = new ArrayList<CalendarCell>();// 当前月日历列表

	/**
	 * Six rows of seven cells; leading blanks, day cells and trailing blanks add up to this count,
	 * and at most 31 + 7 = 38 cells are used before padding.
	 */
	private static int GridCount = 42;
	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Shared cursor for the displayed month; getDate, getBeginDate, getEndDate and
	 * getFirstDayOnWeek each rewrite its day of month.
	 */
	private Calendar mCal = Calendar.getInstance();
	/**
	 * Year and zero-based month (0 = January, 11 = December, as in Calendar.MONTH) of the
	 * displayed month, copied from mCal by initTopTime.
	 */
	private int mYear;
	private int mMonth;
	private int mDayOfMonth;
	/**
	 * Date string to marker for days with an irregular status; entries are only added, so a date
	 * marked by an earlier reply stays marked.
	 */
	private Map<String, String> statusMap = new HashMap<String, String>();

	@Override
	public int getViewById() {
		return R.layout.act_check_record;

	}

	@Override
	public void initViews() {
		// Requests the summary for whatever month mCal holds, and through getEndDate leaves mCal
		// on that month's last day.
		queryData();
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		mListView = (ListView) findViewById(R.id.list);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_absent = (TextView) findViewById(R.id.tv_absent);
		tv_early = (TextView) findViewById(R.id.tv_early);
		tv_late = (TextView) findViewById(R.id.tv_late);
		tv_normal = (TextView) findViewById(R.id.tv_normal);
		tv_record = (TextView) findViewById(R.id.tv_record);

	}

	@Override
	public void initViewsValue() {
		initCalendar();
		initTopTime();
		getCalendarData();

		// Ten blank rows fill the list until a day is tapped and its real records arrive.
		for(int i=0;i<10;i++){
			mListData.add(new DakaInfo());
		}
		mListAdapter = new MyCheckAdapter(CheckRecordAct.this, mListData);
		mListView.setAdapter(mListAdapter);

		// The list sits inside a ScrollView, so it is sized to its full content instead of
		// scrolling on its own.
		setListViewHeight(mListView);
		mListAdapter.notifyDataSetChanged();
		mScrollView.smoothScrollTo(0, 20);

	}

	/**
	 * Sets the list height to the sum of all row heights plus the dividers between rows: for
	 * example, 10 rows of 60 px with a 1 px divider give 600 + 9 × 1 = 609 px. A null adapter
	 * leaves the height unchanged, and an empty adapter gives 0.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			int len = adapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = adapter.getView(i, null, listView);
				// measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports
				// its natural size.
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
	public String getTitleName() {
		// Tapping the title opens CheckonSchoolActivity with the extra "type" set to "group"; the
		// returned string is the title text.
		mTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CheckRecordAct.this,
						CheckonSchoolActivity.class);
				intent.putExtra("type", "group");
				startActivity(intent);

			}
		});
		return "考勤";
	}

	@Override
	public void initEvent() {
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}

	@Override
	public void initExtras() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == iv_right) {
			// Month step with year rollover: from December (11) the right arrow gives January (0)
			// of the next year, and the left arrow from January gives December of the previous
			// year. The grid is rebuilt before queryData, which takes its date range from mCal.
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
	 * All three fields are set before any read, so a previous day such as the 31st cannot carry a
	 * 30-day month into the next one; mDayOfMonth then reads 1.
	 */
	private void updateCalender() {
		mCal.set(Calendar.YEAR, mYear);
		mCal.set(Calendar.MONTH, mMonth);
		mCal.set(Calendar.DATE, 1);
		initTopTime();
		getCalendarData();
	}

	/**
	 * Writes the header in "yyyy年MM月" form and copies year, month and day back from mCal, so it
	 * must run after mCal has been moved.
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
		mAdapter = new Calendar2Adapter(CheckRecordAct.this, mCellList);
		mGridView.setAdapter(mAdapter);

		// The listener reads the mCellList field at tap time, so positions match the grid as last
		// rebuilt; only day cells carry a Date, so tapping a blank cell does nothing.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CalendarCell temp = mCellList.get(position);
				Date date = temp.getDate();
				if (date != null) {
					getListByDay(mFormat.format(date));
				}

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
		// Setting YEAR and MONTH to their own values leaves the date unchanged; the result is the
		// day count of mCal's month, such as 29 for a leap-year February.
		final Calendar c = getCalendar();
		c.set(Calendar.YEAR, c.get(Calendar.YEAR));
		c.set(Calendar.MONTH, c.get(Calendar.MONTH));
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Converts DAY_OF_WEEK (Sunday = 1 … Saturday = 7) into the number of blanks before day 1:
	 * Monday gives 1, Saturday 6 and Sunday 7, so a month starting on Sunday begins on the second
	 * grid row.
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
		// Builds a new list of leading blanks (tag 0), one cell per day (tag 1) with its number
		// and Date, then trailing blanks (tag 2). For example, a 31-day month starting on
		// Wednesday gives 3 blanks, 31 days and 42 − 31 − 3 = 8 trailing blanks.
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
			// getDate moves mCal to day i, so after this loop mCal sits on the month's last day.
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
	 * Keeps mCal's time of day and leaves mCal on the given day.
	 */
	private Date getDate(int day) {
		mCal.set(Calendar.DAY_OF_MONTH, day);
		return mCal.getTime();
	}

	/**
	 * First day of mCal's month as "yyyy-MM-dd"; moves mCal to day 1.
	 */
	private String getBeginDate() {
		mCal.set(Calendar.DAY_OF_MONTH, 1);
		return mFormat.format(mCal.getTime());
	}

	/**
	 * Last day of mCal's month, for example day 30 for April; moves mCal there.
	 */
	private String getEndDate() {
		mCal.set(Calendar.DAY_OF_MONTH, mCal.getActualMaximum(Calendar.DATE));
		return mFormat.format(mCal.getTime());
	}

	/*
	 * 网络请求-获取当月统计数据
	 */

	@Override
	protected void queryData() {
		// A new proxy is built for each request. Reply code 0 updates the counts and grid markers;
		// any other code, or a transport failure, shows the message as a toast.
		ServerProxyMgJsonFactory serverProxyMgFactory = new ServerProxyMgJsonFactory(
				CheckRecordAct.this);
		StaffMonthRequest mReq = new StaffMonthRequest();
		mReq.beginDate = getBeginDate();
		mReq.endDate = getEndDate();
		ParseBase mParseBase = new ParseBase(mReq, new StaffMonthResponse());
		serverProxyMgFactory.setParse(mParseBase);
		serverProxyMgFactory.setIOnAttachDatas(new IOnAttachDatas() {

			@Override
			public void getServerDatasSussess(Object respMsg) {
				StaffMonthResponse resp = (StaffMonthResponse) respMsg;
				if (resp.code == 0) {
					updateTopUi(resp.info);
				} else {
					showToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String respMsg) {
				showToast(respMsg);
			}
		});
		serverProxyMgFactory.sendServerDatasFromNet();
	}

	/**
	 * A null info changes nothing; the grid is marked and the page scrolled only when the reply
	 * holds at least one daily record.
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
				scroll();
			}
		}

	}

	/**
	 * getY is measured from tv_record's parent, so the scroll lands on the heading only if that
	 * parent starts at the top of the scroll content.
	 */
	private void scroll() {
		int x = 0;
		int y = (int) tv_record.getY();
		mScrollView.smoothScrollTo(x, y);

	}

	/**
	 * 刷新日历
	 * @param attList
	 */
	private void updateGridView(List<StaffRecord> attList) {
		// A day counts as irregular unless all three statuses equal "1", so a null status also
		// marks it. Each such date is stored with "-1", and the whole map goes to the adapter for
		// redraw.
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
	 * @param day
	 */

	private void getListByDay(String day) {
		// Sends the tapped day as both ends of the range in "yyyy-MM-dd" form. Code 0 replaces the
		// list; other codes and failures show a toast.
		ServerProxyMgJsonFactory serverProxyMgFactory = new ServerProxyMgJsonFactory(
				CheckRecordAct.this);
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
					showToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String respMsg) {
				showToast(respMsg);
			}
		});
		serverProxyMgFactory.sendServerDatasFromNet();

	}

	/**
	 * Empties the shared list and refills it from the reply; a null or empty reply leaves it
	 * empty. The view is then resized to the new row count.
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
