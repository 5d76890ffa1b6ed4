/*
 * Shows a three-wheel dialog for choosing a day from 2015 through the current year and returns it
 * as a "year-month-day" string through a callback. The incoming date is parsed into zero-based
 * positions, with the year measured from 2015. Listeners update these positions as the wheels
 * move, and month or year changes rebuild the day list so its length fits the chosen month.
 * Highlighting is deferred with Handler messages until the wheels have laid out, and submit
 * converts the positions back to text.
 */
package com.fenlenia.mobile.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.api.wheel.widget.OnWheelChangedListener;
import com.fenlenia.mobile.api.wheel.widget.OnWheelScrollListener;
import com.fenlenia.mobile.api.wheel.widget.WheelView;
import com.fenlenia.mobile.api.widget.BaseFollowWeixinDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectDay extends BaseFollowWeixinDialog implements
		View.OnClickListener {
	private WheelView/* Years */year;
	private WheelView /* Month */month;
	private WheelView /* Days */day;
	private TextView btn_submit, btn_cancel;
	private OnCallBackResult mOnCallBackResult;
	/**
	 * Zero-based positions. The year counts from 2015, so 1 means 2016. These values are used only
	 * when age lacks a "-".
	 */
	private int mCurYear = 16;
	private int mCurMonth = 8;
	private int mCurDay = 8;
	private List<String> yearList = new ArrayList<String>();
	private List<String> mothList = new ArrayList<String>();
	private List<String> dayList = new ArrayList<String>();
	private PubChiosAdpter yearAdapter, monthAdapter, dayAdapter;

	private String[] dateType;
	/**
	 * Holds whether position plus 2015 is divisible by 4, so the year listener can tell when
	 * February's length may change.
	 */
	public boolean isFour = false;
	TextView tv;
	private Activity mContext;
	private String age;

	/**
	 * Without a usable age, today's date in "yyyy-MM-dd" form is used; otherwise age is passed
	 * through DateUtils with that same pattern on both sides. Year labels include the current
	 * year: in 2024 there are 10 entries, from 2015 to 2024.
	 */
	public SelectDay(Activity mContext, String age,
					 OnCallBackResult mOnCallBackResult) {
		super(mContext);
		this.mContext = mContext;
		this.age = StringUtils.isNull(age) ? DateUtils.getNowDateTime("yyyy-MM-dd")
						: DateUtils.datetimeStringToDatetimeString(age,
						"yyyy-MM-dd", "yyyy-MM-dd");
		this.mOnCallBackResult = mOnCallBackResult;
		int year = Calendar.getInstance().get(Calendar.YEAR);

		for (int i = 2015; i <= year; i++) {
			this.yearList.add(i + "年");
		}

		for (int i = 1; i <= 12; i++) {
			this.mothList.add(i + "月");
		}
	}

	/**
	 * Builds the result from the year position plus 2015, then month and day as
	 * 1-based numbers without zero padding, e.g. "2016-3-5". If anything throws, age keeps its
	 * earlier value.
	 */
	private void updateDays() {
		try {
			// Example: year position 1, month item 2 and day item 4 give "2016-3-5", with no zero
			// padding. If an exception occurs, the earlier age stays.
			age = String.valueOf(mCurYear + 2015);
			age += "-" + (month.getCurrentItem() + 1);
			age += "-" + (day.getCurrentItem() + 1);
		} catch (Exception e) {
		}

	}

	@Override
	protected void afterDialogViews() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			this.dismiss();
			break;
		case R.id.submit:
			updateDays();
			this.dismiss();
			// The callback runs after dismissal and receives the rebuilt string.
			mOnCallBackResult.result(age);
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_item_time;
	}

	@Override
	protected void initDialogViews() {
		year = (WheelView) findViewById(R.id.wv_moth);
		month = (WheelView) findViewById(R.id.wv_day);
		day = (WheelView) findViewById(R.id.wv_time);
		btn_submit = (TextView) findViewById(R.id.submit);
		btn_cancel = (TextView) findViewById(R.id.cancel);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// "2016-03-05" becomes year 1, month 2 and day 4. A date before 2015 would give a negative
		// year position.
		if (age != null && age.contains("-")) {
			String[] agetmp = age.split("-");
			mCurYear = Integer.parseInt(agetmp[0]) - 2015;
			mCurMonth = Integer.parseInt(agetmp[1]) - 1;
			mCurDay = Integer.parseInt(agetmp[2]) - 1;
		}

		dateType = mContext.getResources().getStringArray(R.array.date);
		yearAdapter = new PubChiosAdpter(context, yearList, mCurYear);

		monthAdapter = new PubChiosAdpter(context, mothList, mCurMonth);

		year.setViewAdapter(yearAdapter);
		month.setViewAdapter(monthAdapter);

		// Computed before initDay, so the year listener's first comparison starts from the parsed
		// year.
		isFour = (mCurYear + 2015) % 4 == 0;
		initDay();
		// init wheel事件;
		intiwheel();
		initWheel();

	}

	private void initDay() {
		dayList.clear();
		Calendar c = Calendar.getInstance();
		// Uses the first day of the chosen month, so getActualMaximum returns its length: 29 for
		// February 2016. If the stored day is beyond that length, it is pulled back to the last
		// day.
		c.set(mCurYear + 2015, mCurMonth, 1);
		int v = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int j = 1; j <= v; j++) {
			dayList.add(j + "日");
		}
		if (mCurDay >= v) {
			mCurDay = v - 1;
		}
		// A fresh adapter is installed and the day selection is re-applied by the delayed message
		// in initWheelDay.
		dayAdapter = new PubChiosAdpter(context, dayList, mCurDay);
		day.setViewAdapter(dayAdapter);
		initWheelDay();
	}

	private void intiwheel() {

		year.setOnClickListener(this);
		year.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only the position is stored here; styling and day rebuilding happen when
				// scrolling stops.
				mCurYear = newValue;
				yearAdapter.setSelectPosition(mCurYear);
			}
		});
		year.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				ViewGroup v = wheel.getItemsLayout();

				for (int i = 0; i < v.getChildCount(); i++) {

					setItemTextColor(v.getChildAt(i), false);
				}

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

				ViewGroup v = wheel.getItemsLayout();
				setItemTextColor(v.findViewById(mCurYear), true);
				// 二月份
				if ((mCurYear + 2015) % 4 == 0) {
					initDay();
					isFour = true;
				} else if (isFour) {
					isFour = false;
					initDay();
				}

			}
		});

		// monty
		month.setOnClickListener(this);
		month.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mCurMonth = newValue;
				monthAdapter.setSelectPosition(mCurMonth);
			}
		});
		month.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				ViewGroup v = wheel.getItemsLayout();

				for (int i = 0; i < v.getChildCount(); i++) {
					setItemTextColor(v.getChildAt(i), false);
				}
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

				ViewGroup v = wheel.getItemsLayout();
				setItemTextColor(v.findViewById(mCurMonth), true);
				// Each finished month scroll rebuilds the days, since the 31-, 30- and 28/29-day
				// months differ.
				initDay();

			}
		});

		// day
		day.setOnClickListener(this);
		day.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mCurDay = newValue;
				dayAdapter.setSelectPosition(mCurDay);
			}
		});
		day.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				ViewGroup v = wheel.getItemsLayout();

				for (int i = 0; i < v.getChildCount(); i++) {
					setItemTextColor(v.getChildAt(i), false);
				}

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				ViewGroup v = wheel.getItemsLayout();
				setItemTextColor(v.findViewById(mCurDay), true);

			}
		});

	}

	void initWheelDay() {
		// Waits 50 ms so the day wheel's items layout exists; if it is null, selection and
		// highlight are skipped.
		Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				ViewGroup v = day.getItemsLayout();
				if (v != null) {
					day.setCurrentItem(mCurDay);
					setItemTextColor(v.getChildAt(mCurDay), true);
					day.invalidate();
				}

			}
		};
		h.sendEmptyMessageDelayed(0, 50);
	}

	// 给wheel表加载颜色
	void initWheel() {
		// The 100 ms delay runs after the day message and applies the stored year and month
		// positions.
		Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ViewGroup v1 = year.getItemsLayout();
				if (v1 != null) {
					year.setCurrentItem(mCurYear);
					setItemTextColor(v1.getChildAt(mCurYear), true);
					year.invalidate();
				}

				ViewGroup v2 = month.getItemsLayout();
				if (v2 != null) {
					month.setCurrentItem(mCurMonth);
					setItemTextColor(v2.getChildAt(mCurMonth), true);
					month.invalidate();
				}
			}
		};
		h.sendEmptyMessageDelayed(0, 100);
	}

	@SuppressLint("ResourceAsColor")
	public void setItemTextColor(View v, boolean random) {
		System.out.println("--------------------v:" + v);
		if (v != null) {
			tv = (TextView) v.findViewById(R.id.tv_name); // 一个view中 包含一个
			tv.setSelected(random);
			// 定义的的TextView
			if (random) {
				tv.setTextColor(context.getResources().getColor(R.color.black));
				tv.setTextSize(18);
			} else {
				tv.setTextColor(context.getResources().getColor(
						R.color.color_585858));
				tv.setTextSize(16);
			}
		}
	}

	/**
	 * Implemented by the caller to get the submitted date string; it is not called on cancel.
	 */
	public static interface OnCallBackResult {
		public void result(String result);
	}

}
