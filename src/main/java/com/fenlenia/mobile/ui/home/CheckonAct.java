/*
 * Shows a child's attendance as a month calendar. A 42-cell grid is built for the month held in
 * mCal, and the month's day statuses are fetched and handed to the adapter as a time-to-status
 * map. For the selected day, the punch records are fetched and one row per record is inflated into
 * li_time. The arrow buttons shift mYear and mMonth, rebuild the grid through updateCalender, move
 * mDate through updateMonth and request the statuses again. mCal is shared and mutated:
 * initTopTime reads it while getFirstDayOnWeek and getDate overwrite its day field, so the call
 * order matters.
 */
package com.fenlenia.mobile.ui.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageVo;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.CardRecordInfo;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.bean.checkon.BabyCheckRecord;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.home.checkon.BabyCheckRecordRequest;
import com.fenlenia.mobile.net.home.checkon.BabyCheckRecordResponse;
import com.fenlenia.mobile.net.nfc.WorkBobyListRequest;
import com.fenlenia.mobile.net.nfc.WorkBobyListResp;
import com.fenlenia.mobile.ui.ACT_ImageBrowse;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.widget.calendar.CalendarAdapter;
import com.fenlenia.mobile.ui.widget.calendar.CalendarCell;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宝宝考勤
 *
 */
public class CheckonAct extends BaseTitleActivity {

	public static String TAG = CheckonAct.class.getSimpleName();

	@Override
	public String getTitleName() {
		return "宝贝考勤";
	}

	@Override
	public int getViewById() {
		return R.layout.act_checkon;
	}
	private TextView tvTopTime,tv_rule;
	private ImageView iv_left,iv_right;
	private GridView mGridView;
	/**
	 * Backing list for the grid; getCalendarData replaces it and passes the new list to the
	 * adapter, so click positions index the same list the adapter shows.
	 */
	private List<CalendarCell> mCellList = new ArrayList<CalendarCell>();
	/**
	 * Currently selected cell; it stays null after a rebuild unless the shown month contains
	 * today, and queryIsWork does nothing while it is null.
	 */
	private CalendarCell mCalendarCell;
	private CalendarAdapter mAdapter;

	/**
	 * Cursor for the displayed month; after getCalendarData its day field is left at the month's
	 * last day because getDate sets each day in turn.
	 */
	private Calendar mCal = Calendar.getInstance();
	/**
	 * Month used for the status request; null means the current month until the first arrow press.
	 */
	private Date mDate = null;
	private int mYear;
	private int mMonth;
	private int mDayOfMonth;
	private int nowYear;// 当前年
	private int nowMoth;// 当前月
	private int nowDay;// 当前日
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
	/**
	 * Six rows of seven; the largest need is a 31-day month starting on Sunday, giving 7 leading
	 * blanks plus 31 days, which is 38 cells.
	 */
	private static int GridCount = 7 * 6;  //日历中显示的格子数
	private LinearLayout li_time;
	private LayoutInflater mInflater;

	private DNSInfo mDNSInfo = null;

	@Override
	public void initViews() {
		tvTopTime = (TextView) findViewById(R.id.tv_top_time);
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		li_time = (LinearLayout) findViewById(R.id.li_time);
	}

	@Override
	public void initViewsValue() {
		// initCalendar must create the adapter and initMonthTotalCount must fill the now fields
		// before getCalendarData uses them, and initTopTime must set the header text that
		// queryIsWork parses.
		initCalendar();
		initMonthTotalCount();
		initTopTime();
		getCalendarData();
		mInflater = LayoutInflater.from(this);
		queryWorkData(DateUtils.getNowDateTime("yyyy-MM-dd"));
	}

	private void queryIsWork(){
		if(mCalendarCell!=null){
			// The header text in yyyy年MM月 form becomes yyyy-MM, then a dash and the unpadded day
			// number are appended, so day 7 ends in -7.
			String year = DateUtils.datetimeStringToDatetimeString(tvTopTime.getText().toString(), "yyyy年MM月", "yyyy-MM");
			queryWorkData(year+"-"+mCalendarCell.getTime());
		}
	}

	/**
	 * 获取当前的年月日
	 */
	private void initMonthTotalCount() {
		Calendar c = Calendar.getInstance();
		nowYear = c.get(Calendar.YEAR);
		nowMoth = c.get(Calendar.MONTH);
		nowDay = c.get(Calendar.DATE);
	}

	/**
	 * 更新日历
	 */
	private void updateCalender() {
		// All three fields are set before any get, so the new month is applied together with day 1
		// and a day that is too large cannot roll into the following month.
		mCal.set(Calendar.YEAR, mYear);
		mCal.set(Calendar.MONTH, mMonth);
		mCal.set(Calendar.DATE, 1);
		initTopTime();
		getCalendarData();
	}
	/**
	 * 顶部时间
	 */
	private void initTopTime() {
		Date date = mCal.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
		tvTopTime.setText(format.format(date));
		mYear = mCal.get(Calendar.YEAR);
		mDayOfMonth = mCal.get(Calendar.DAY_OF_MONTH);
		// Reads the normalised calendar back into the fields that onClick edits.
		mMonth = mCal.get(Calendar.MONTH);
	}

	@Override
	public void initEvent() {
		mTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Intent(CheckonAct.this,CheckonGridAct.class);
			}
		});
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==iv_right){
			 // Months are 0-based, so moving forward from 11 wraps to 0 of the next year.
			 if(mMonth < 11){
				 mMonth++;
			 }else{
				 mMonth = 0;
				 mYear++;
			 }
			 // The day's punch rows are hidden because the rebuilt grid usually has no selection.
			 li_time.setVisibility(View.GONE);
			 updateCalender();
			 // mDate is moved separately from mYear and mMonth and is what queryData sends.
			 updateMonth(1);
			 queryData();
		}else if(v==iv_left){
			 // Moving back from 0 wraps to 11 of the previous year.
			 if(mMonth > 0){
				 mMonth--;
			 }else{
				 mYear--;
				 mMonth = 11;
			 }
			 li_time.setVisibility(View.GONE);
			 updateCalender();
			 updateMonth(-1);
			 queryData();
		}
	}

	@Override
	public void initExtras() {
		queryData();
	}

	private void initCalendar() {
		mGridView = (GridView) findViewById(R.id.gv_calendar);
		mCellList = new ArrayList<CalendarCell>();
		// The adapter starts on the same list, and later rebuilds reach it through setList.
		mAdapter = new CalendarAdapter(this,mCellList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				// Only one cell keeps the selected flag; the previous one is cleared before the
				// tapped cell is marked.
				if(mCalendarCell!=null)
					mCalendarCell.setSelect(false);
				mCalendarCell = mCellList.get(position);
				mCalendarCell.setSelect(true);
				mAdapter.notifyDataSetChanged();
				String year = DateUtils.datetimeStringToDatetimeString(tvTopTime.getText().toString(), "yyyy年MM月", "yyyy-MM");
				queryWorkData(year+"-"+mCalendarCell.getTime());
			}
		});
	}
	/**
	 * 获取日历
	 * @return
	 */
	private Calendar getCalendar() {
		return mCal;
	}
	/**
	 * 本月的所有天数
	 * @return
	 */
	private int getMonthTotalCount() {
		// The year and month are set to their own values; getActualMaximum then gives the length
		// of mCal's month, for example 29 for a February in a leap year.
		Calendar c = getCalendar();
		c.set(Calendar.YEAR, c.get(Calendar.YEAR));
		c.set(Calendar.MONTH, c.get(Calendar.MONTH));

		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private int getMonth(){
		return getCalendar().get(Calendar.MONTH);
	}

	private int getMowYear(){
		return getCalendar().get(Calendar.YEAR);
	}

	/**
	 * 本月的第一天是星期几
	 * @return
	 */
	private int getFirstDayOnWeek() {
		Calendar c = getCalendar();
		// This sets mCal's day to 1 as a side effect.
		c.set(Calendar.DAY_OF_MONTH, 1);
		int x = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, and this maps Monday to Saturday
		// onto 1 to 6 and Sunday onto 7. The value is the number of leading blanks, so the grid's
		// first column is Sunday and a month that starts on Sunday begins with a full blank row.
		return x != 1 ? x - 1 : 7;
	}
	/**
	 * 获取日历数据
	 */
	private void getCalendarData() {
		int total_day_count = 0;
		int pre_day_month_count = 0;
		int next_day_month_count = 0;
		// Tags mark the cells: 0 for leading blanks, 1 for days of the month and 2 for trailing
		// blanks.
		mCalendarCell = null;
		mCellList = new ArrayList<CalendarCell>();

		total_day_count = getMonthTotalCount();//获取当月天数
		pre_day_month_count = getFirstDayOnWeek();//上个月天数
		int month = getMonth();
		int year = getMowYear();
		for (int i = 0; i < pre_day_month_count; i++) {
			CalendarCell c = new CalendarCell();
			c.setTag(0);
			mCellList.add(c);
		}
		for (int i = 1; i <= total_day_count; i++) {
			CalendarCell c = new CalendarCell();
			c.setTag(1);
			c.setTime(i);
			c.setDate(getDate(i));
			// Only today's cell is preselected, and only when the shown month is the current one.
			if(year==nowYear&&month==nowMoth&&i==nowDay){
				c.setSelect(true);
				mCalendarCell = c;
			}
			mCellList.add(c);
		}
		// The remaining cells are trailing blanks; a 30-day month with 3 leading blanks gets 42 -
		// 30 - 3 = 9.
		next_day_month_count = GridCount - total_day_count - pre_day_month_count;
		for (int i = 0; i < next_day_month_count; i++) {
			CalendarCell c = new CalendarCell();
			c.setTag(2);
			mCellList.add(c);
		}
		mAdapter.setList(mCellList);
		mAdapter.notifyDataSetChanged();
		// Loads the punch records for today's cell when it was preselected.
		queryIsWork();
	}
	/**
	 * 获取日期
	 * @param day
	 * @return
	 */
	private Date getDate(int day){
		// Mutates the shared mCal, so later reads of its day field see this value.
		mCal.set(Calendar.DAY_OF_MONTH, day);
		return mCal.getTime();
	}

	@Override
	protected void queryData() {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		BabyCheckRecordRequest request = new BabyCheckRecordRequest();
		request.eid = getEid();
		// dtime is null for the current month and yyyy-MM otherwise.
		request.dtime = getDTime();
		ParseBase mParseBase = new ParseBase(request, new BabyCheckRecordResponse());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {

			@Override
			public void getServerDatasSussess(Object respMsg) {
				BabyCheckRecordResponse resp = (BabyCheckRecordResponse) respMsg;
				// Code 0 is success; any other code shows the server message.
				if(resp.code==0){
					updateUi(resp);
				}else{
					showToast(resp.msg);
				}
			}
			@Override
			public void getServerDatasFail(String error) {
				showToast(error);
			}
		});
		factory.sendServerDatasFromNet();
	}

	//更新月（+1，月+1，-1,月-1）
	private void updateMonth(int flag){
		Calendar cal = Calendar.getInstance();
		 // On first use mDate is set to now before it is shifted; a flag other than 1 or -1 leaves
		 // it there.
		 if(null==mDate){
			 mDate = new Date();
			 mDate.setTime(cal.getTimeInMillis());
		 }
		 cal.setTime(mDate);
		 if(flag==1){
			cal.add(Calendar.MONTH, +1);
			mDate = cal.getTime();
		 }else if(flag==-1){
			cal.add(Calendar.MONTH, -1);
			mDate = cal.getTime();
		 }

	}
	/**
	 * 是否和系统里的当前时间是同一个月份
	 */
	private boolean isThisMonth(){
		// A null mDate counts as the current month.
		boolean isSame= true;
		if(mDate!=null){
			Calendar calNow = Calendar.getInstance();
			Calendar calDate = Calendar.getInstance();
			calDate.setTime(mDate);
			if(calNow.get(Calendar.YEAR)!=calDate.get(Calendar.YEAR)){
				isSame = false;
			}else{
				if(calNow.get(Calendar.MONTH)!=calDate.get(Calendar.MONTH)){
					isSame = false;
				}
			}
		}
		return isSame;
	}

	private String getDTime(){
		return isThisMonth()?null:format.format(mDate);
	}
	/*********************************************UI********************************************/
	private String getEid(){
		String eid = "";
		try {
			// The lookup is cached after the first call. Any exception, including one from a null
			// result, leaves eid as an empty string.
			if(null==mDNSInfo){
				mDNSInfo = MyUserMg.getInstance().queryDNSInfoInfo("dns");
			}
			eid = mDNSInfo.getEid();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return eid;
	}
	/**
	 * 处理数据显示
	 * @param resp
	 */
	private void updateUi(BabyCheckRecordResponse resp){
		// Keys are record times; a later record with the same time overwrites an earlier one, and
		// an empty or missing list sends an empty map that clears all statuses.
		Map<String, String> statusMap = new HashMap<String, String>();
		if(resp!=null&&resp.mList!=null&&resp.mList.size()>0){
			for(int i=0;i<resp.mList.size();i++){
				BabyCheckRecord entity = resp.mList.get(i);
				statusMap.put(entity.getTime(),entity.getStatus());
			}
		}
		mAdapter.setStatusMap(statusMap);
		mAdapter.notifyDataSetChanged();
	}
	/***************************************WORK BOBY LIST**************************************/
	protected void queryWorkData(String dtime){
		// Old rows are cleared before the request, so a failed request leaves the panel hidden.
		li_time.setVisibility(View.GONE);
		li_time.removeAllViews();
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		WorkBobyListRequest request = new WorkBobyListRequest();
		request.dtime = dtime;
		ParseBase mParseBase = new ParseBase(request, new WorkBobyListResp());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				WorkBobyListResp resp = (WorkBobyListResp) respMsg;
				if(resp.code==0){
					// On success the rows are rebuilt from info's data list.
					initWork(resp.info.getDataList());
				}else{
					showToast(resp.msg);
				}
			}
			@Override
			public void getServerDatasFail(String error) {
			}
		});
		factory.sendServerDatasFromNet();
	}
	/**
	 * 到园时间
	 */
	private void initWork(List<CardRecordInfo> mList){
		if(!mList.isEmpty()){
			li_time.setVisibility(View.VISIBLE);
			li_time.removeAllViews();
			for(CardRecordInfo info:mList){
				View layout_head = mInflater.inflate(R.layout.item_daka_jilu_time, null);
				li_time.addView(layout_head);
				String value = "时间 ";
				// Type 1 is labelled as arrival and type 2 as departure; other types get a generic
				// time label, and a missing time shows as dashes.
				if(info.getType()==1){
					value="到园时间 ";
				}else if(info.getType()==2){
					value="离园时间 ";
				}
				((TextView)layout_head.findViewById(R.id.tv_daka_time)).
										setText(value+(StringUtils.isNull(info.getDtime())?"-------":info.getDtime()));

				ImageView dImg = (ImageView) layout_head.findViewById(R.id.tv_daka_img);
				// The image icon is hidden when the record has no image URL, so its click listener
				// cannot be reached.
				if(StringUtils.isNull(info.getImgUrl())){
					dImg.setVisibility(View.GONE);
				}else{
					dImg.setVisibility(View.VISIBLE);
				}
				dImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The lambda-free listener captures the loop variable, so each icon opens
						// its own record's image.
						toBrowImg(info.getImgUrl(),0);
					}
				});
			}
		}else{
			 li_time.setVisibility(View.GONE);
		}
	}
	/**
	 * 浏览图片
	 * 传入imgs是七牛上的图片路径
	 */
	private void toBrowImg(String imgs,int index) {
		ArrayList<ImageVo> imgList = new ArrayList<ImageVo>();
		// The stored path is relative and is prefixed with the configured image base URL; the
		// browser gets a one-item list and the starting index.
		imgList.add(new ImageVo(UrlConfig.qiniuUrl+imgs));
		Intent intent = new Intent();
		intent.setClass(mContext, ACT_ImageBrowse.class);
		intent.putExtra("INTENT_DATA", imgList);
		intent.putExtra("INTENT_INDEX", index);
		mContext.startActivity(intent);
	}
}
