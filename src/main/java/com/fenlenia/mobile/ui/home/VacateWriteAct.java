/*
 * Runs a leave-application screen in which a month calendar grid, leave-type and reason chips, and
 * begin/end time pickers feed a VacateApplyRequest sent through ServerProxyMgJsonFactory. The
 * shared Calendar mCal drives the grid: getCalendarData rebuilds 42 cells from it, and the month
 * arrows change mYear/mMonth, then call updateCalender to move mCal before rebuilding. The picker
 * dialogs write the chosen day and time back into the same year/month/day fields, and updateTime
 * validates them and stores them as formatted strings in mBeginDate and mEndDate. On commit,
 * checkData gates the request, and a response code of 0 returns RESULT_OK and closes the screen.
 */
package com.fenlenia.mobile.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.BaseRespone;
import com.fenlenia.mobile.net.home.vacate.VacateApplyRequest;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.widget.calendar.Calendar3Adapter;
import com.fenlenia.mobile.ui.widget.calendar.CalendarCell;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;
import com.fenlenia.mobile.api.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class VacateWriteAct extends BaseTitleActivity {
    /* 单个类定义标签 */
    public static String TAG = "VacateWriteAct";

    private ImageView iv_previous_month;
    private ImageView iv_next_month;
    private TextView tv_month;

    private GridView mGridView;

    /* 日历数据集合 */
    private List<CalendarCell> mCellList;
    private Calendar3Adapter mAdapter;

    /* 当前日历 */
    private Calendar mCal = Calendar.getInstance();
    /**
     * Six rows of seven cells; leading blanks (at most 7) plus days (at most 31) never exceed it,
     * so the trailing blank count is never negative.
     */
    private static int GridCount = 42;

    private TextView tv_business_vacate;
    private TextView tv_ill_vacate;
    private TextView tv_other;
    private TextView tv_ill1;
    private TextView tv_ill2;
    private TextView tv_ill3;

    private EditText et_reason;
    private Button btn_commit;

    private RelativeLayout rl_begin_date;
    private TextView tv_begin_date;
    private RelativeLayout rl_end_date;
    private TextView tv_end_date;
    private RelativeLayout rl_reasons;

    /**
     * Empty until a pick passes updateTime; they hold the formatted time strings that are sent and
     * compared.
     */
    private String mBeginDate = "";
    private String mEndDate = "";

    /**
     * Shared by the calendar arrows and both picker dialogs; mMonth is 0-based as in Calendar, so
     * 0 is January and 11 is December.
     */
    private int mYear;
    private int mMonth;
    private int mDayOfMonth;
    private int mHour;
    private int mMinute;

    /**
     * Replaced by a new builder every time a picker dialog opens.
     */
    private AlertDialog.Builder mAlertDialogBuilder;
    private DNSInfo mDNSInfo;

    @Override
    public String getTitleName() {
        return "请假申请";
    }

    @Override
    public int getViewById() {
        return R.layout.act_vacate_write;
    }

    @Override
    public void initViews() {
        // initCalendar must run first because it creates mAdapter, which getCalendarData then
        // fills; the reverse order would dereference a null adapter.
        initCalendar();
        getCalendarData();

        this.tv_business_vacate = (TextView) this.findViewById(R.id.tv_business_vacate);
        this.tv_ill_vacate = (TextView) this.findViewById(R.id.tv_ill_vacate);
        // Sick leave starts selected, so getType yields "3" until business leave is tapped.
        this.tv_ill_vacate.setSelected(true);

        this.tv_other = (TextView) this.findViewById(R.id.tv_other);
        this.tv_ill1 = (TextView) this.findViewById(R.id.tv_ill1);
        this.tv_ill2 = (TextView) this.findViewById(R.id.tv_ill2);
        this.tv_ill3 = (TextView) this.findViewById(R.id.tv_ill3);

        this.tv_month = (TextView) this.findViewById(R.id.tv_month);

        this.iv_previous_month = (ImageView) this.findViewById(R.id.iv_previous_month);
        this.iv_next_month = (ImageView) this.findViewById(R.id.iv_next_month);

        this.btn_commit = (Button) this.findViewById(R.id.btn_commit);

        this.et_reason = (EditText) this.findViewById(R.id.et_reason);

        this.rl_begin_date = (RelativeLayout) this.findViewById(R.id.rl_begin_date);
        this.rl_end_date = (RelativeLayout) this.findViewById(R.id.rl_end_date);

        this.tv_begin_date = (TextView) this.findViewById(R.id.tv_begin_date);
        this.tv_end_date = (TextView) this.findViewById(R.id.tv_end_date);

        this.rl_reasons = (RelativeLayout) this.findViewById(R.id.rl_reasons);
    }

    @Override
    public void initViewsValue() {
        initDateView();
    }

    /**
     * Reads year, month and day from mCal as it stands, so it reflects wherever earlier calendar
     * code left the day field.
     */
    private void initDateView() {
        Date mDate = mCal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        tv_month.setText(sdf.format(mDate));

        mYear = mCal.get(Calendar.YEAR);
        mDayOfMonth = mCal.get(Calendar.DAY_OF_MONTH);
        mMonth = mCal.get(Calendar.MONTH);
    }

    @Override
    public void initEvent() {
        this.tv_business_vacate.setOnClickListener(this);
        this.tv_ill_vacate.setOnClickListener(this);

        this.tv_other.setOnClickListener(this);
        this.tv_ill1.setOnClickListener(this);
        this.tv_ill2.setOnClickListener(this);
        this.tv_ill3.setOnClickListener(this);

        this.tv_month.setOnClickListener(this);
        this.iv_previous_month.setOnClickListener(this);
        this.iv_next_month.setOnClickListener(this);

        this.btn_commit.setOnClickListener(this);

        this.rl_begin_date.setOnClickListener(this);
        this.rl_end_date.setOnClickListener(this);
    }

    @Override
    public void initExtras() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;

            // Switching leave type clears the reason text and every reason chip; business leave
            // also hides the reason chips.
            case R.id.tv_business_vacate:
                this.tv_business_vacate.setSelected(true);
                this.tv_ill_vacate.setSelected(false);
                this.rl_reasons.setVisibility(View.GONE);

                et_reason.setText("");
                tv_ill1.setSelected(false);
                tv_ill2.setSelected(false);
                tv_ill3.setSelected(false);
                tv_other.setSelected(false);

                break;

            case R.id.tv_ill_vacate:
                this.tv_business_vacate.setSelected(false);
                this.tv_ill_vacate.setSelected(true);
                this.rl_reasons.setVisibility(View.VISIBLE);

                et_reason.setText("");
                tv_ill1.setSelected(false);
                tv_ill2.setSelected(false);
                tv_ill3.setSelected(false);
                tv_other.setSelected(false);
                break;

            case R.id.tv_other:
                // Toggles free-text mode, clears the symptom chips, and empties the text so a
                // typed reason starts fresh.
                this.tv_other.setSelected(!tv_other.isSelected());
                tv_ill1.setSelected(false);
                tv_ill2.setSelected(false);
                tv_ill3.setSelected(false);

                et_reason.setEnabled(true);
                et_reason.setText("");
                break;

            case R.id.tv_ill1:
                this.tv_other.setSelected(false);
                // Each symptom chip toggles its own highlight and clears the others, but the
                // reason text is overwritten even when the tap turns the chip off.
                this.tv_ill1.setSelected(tv_ill1.isSelected() ? false : true);
                tv_ill2.setSelected(false);
                tv_ill3.setSelected(false);

                et_reason.setText("咳嗽");
                // Moves the cursor to the end of the inserted text.
                et_reason.setSelection(et_reason.getText().length());
                break;

            case R.id.tv_ill2:
                this.tv_other.setSelected(false);
                tv_ill1.setSelected(false);
                this.tv_ill2.setSelected(tv_ill2.isSelected() ? false : true);
                tv_ill3.setSelected(false);

                et_reason.setText("手足口");
                et_reason.setSelection(et_reason.getText().length());
                break;

            case R.id.tv_ill3:
                this.tv_other.setSelected(false);
                tv_ill1.setSelected(false);
                tv_ill2.setSelected(false);
                this.tv_ill3.setSelected(tv_ill3.isSelected() ? false : true);

                et_reason.setText("发烧");
                et_reason.setSelection(et_reason.getText().length());
                break;

            case R.id.rl_begin_date:
                showDateDialog(1);
                break;

            case R.id.rl_end_date:
                // An end time is only offered once a begin time exists, since isAfterBegin needs
                // one to compare against.
                if (mBeginDate == "") {
                    showToast("请先选择开始时间");
                } else {
                    showDateDialog(2);
                }
                break;

            case R.id.iv_next_month:
                // Wraps December (11) to January (0) of the next year; the previous-month branch
                // mirrors this from January back to December.
                if (mMonth < 11) {
                    mMonth++;
                } else {
                    mMonth = 0;
                    mYear++;
                }
                updateCalender();
                break;

            case R.id.iv_previous_month:
                if (mMonth > 0) {
                    mMonth--;
                } else {
                    mYear--;
                    mMonth = 11;
                }
                updateCalender();
                break;

            default:
                break;
        }
    }

    private void commit() {
        queryData();
    }

    private void showDateDialog(final int type) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_date_picker, null);

        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker1);

        // The end picker opens on the stored year/month/day, which the begin pick or month
        // navigation last set; the begin picker keeps its own default.
        if (type == 2) {
            datePicker.init(mYear, mMonth, mDayOfMonth, null);
        }

        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true);

        mAlertDialogBuilder = new AlertDialog.Builder(this);
        mAlertDialogBuilder.setMessage("选择时间");
        mAlertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The fields are overwritten before validation, so even a rejected pick moves the
                // calendar fields and the end picker's starting date.
                mYear = datePicker.getYear();
                mMonth = datePicker.getMonth();
                mDayOfMonth = datePicker.getDayOfMonth();

                mHour = timePicker.getCurrentHour();
                mMinute = timePicker.getCurrentMinute();

                updateTime(type, mYear, mMonth, mDayOfMonth);

            }

        });
        mAlertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }

        });
        mAlertDialogBuilder.setView(view);
        mAlertDialogBuilder.show();
    }

    private void updateCalender() {
        mCal.set(Calendar.YEAR, mYear);

        mCal.set(Calendar.MONTH, mMonth);
        // Day 1 is set with the new month so that, for example, a calendar on the 31st moved to a
        // 30-day month does not roll into the month after.
        mCal.set(Calendar.DATE, 1);

        initDateView();
        getCalendarData();
    }

    /**
     * The adapter is bound to the grid once here; later rebuilds hand it a new list instead of
     * creating a new adapter.
     */
    private void initCalendar() {
        mGridView = (GridView) findViewById(R.id.gv_calendar);

        mCellList = new ArrayList<CalendarCell>();

        mAdapter = new Calendar3Adapter(this, mCellList);
        mGridView.setAdapter(mAdapter);
    }

    /**
     * 获取当前日历
     */
    private Calendar getCalendar() {
        return mCal;
    }

    /**
     * 获取当前日历所在月份的总天数
     */
    private int getMonthTotalCount() {
        // Returns the shared mCal itself, so the set calls below act on the field.
        Calendar cal = getCalendar();
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        // The actual month length, 28 to 31; a leap-year February gives 29.
        int totalCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        return totalCount;
    }

    /**
     * 获取现在日历的第一天，在星期几
     */
    private int getFirstDayOnWeek() {
        Calendar cal = getCalendar();
        // 某月的第一天
        cal.set(Calendar.DATE, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Monday to Saturday map to 1 to
        // 6 blanks and Sunday maps to 7; a month starting on Wednesday (4) gets 3 leading blanks.
        int x = cal.get(Calendar.DAY_OF_WEEK);
        return (x != 1) ? (x - 1) : 7;
    }

    /**
     * Builds a fresh list each time: tag 0 for leading blanks, tag 1 for days 1..totalCount with
     * their dates, tag 2 for trailing blanks up to 42 cells.
     */
    private void getCalendarData() {
        mCellList = new ArrayList<CalendarCell>();

        /* 填充日历的天数 */
        int totalCount = getMonthTotalCount();
        int preDayCount = getFirstDayOnWeek();
        // The day number this returns for the shown month is the only cell marked selected.
        int today = DateUtils.getTodayInMonth(mCal);

        /* 前面空格数 */
        for (int i = 0; i < preDayCount; i++) {
            CalendarCell mCell = new CalendarCell();
            mCell.setTag(0);
            mCellList.add(mCell);
        }

        /* 当月日期 */
        for (int i = 1; i <= totalCount; i++) {
            CalendarCell mCell = new CalendarCell();
            mCell.setTag(1);
            mCell.setTime(i);
            // getDate moves mCal's day field, so after this loop mCal rests on the month's last
            // day.
            mCell.setDate(getDate(i));

            if (i == today) {
                mCell.setSelect(true);
            }

            mCellList.add(mCell);
        }

        /* 后面空格数 */
        int nextDayCount = GridCount - totalCount - preDayCount;
        for (int i = 0; i < nextDayCount; i++) {
            CalendarCell mCell = new CalendarCell();
            mCell.setTag(2);
            mCellList.add(mCell);
        }

        mAdapter.setList(mCellList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 返回对应日期的Date对象
     */
    private Date getDate(int day) {
        // Mutates the shared mCal rather than a copy, so each returned Date comes from the same
        // Calendar and its position is left changed.
        mCal.set(Calendar.DAY_OF_MONTH, day);
        return mCal.getTime();
    }

    private boolean checkData() {
        boolean canCommit = false;
        // Checks run in order and stop at the first failure, each showing its own message: begin
        // time present, end time present, then end not before begin.
        if (getBeginTime() == null || getBeginTime().length() == 0) {
            showToast("请选择开始时间");
        } else if (getEndTime() == null || getEndTime().length() == 0) {
            showToast("请选择结束时间");
        } else if (!isAfterBegin(getEndTime())) {
            showToast("结束时间不能在开始时间之前");
        } else {
            canCommit = true;
        }

        return canCommit;
    }

    /**************
     * 参数设置
     ***************/
    private String getEid() {
        // Loaded lazily under the key "dns" and cached in the field; an empty id is sent when no
        // record is found.
        if (mDNSInfo == null) {
            mDNSInfo = MyUserMg.getInstance().queryDNSInfoInfo("dns");
        }

        return mDNSInfo != null ? mDNSInfo.getEid() : "";
    }

    private String getContent() {
        return et_reason.getText().toString();
    }

    /**
     * 获取假期类型
     */
    private String getType() {
        // "2" for business leave, "3" for sick leave, and "2" again when neither tab is selected.
        return tv_business_vacate.isSelected() ? "2" : (tv_ill_vacate.isSelected() ? "3" : "2");
    }

    private String getBeginTime() {
        return mBeginDate;
    }

    private String getEndTime() {
        return mEndDate;
    }

    /**
     * The int parameters shadow the fields of the same names, while mHour and mMinute are still
     * read from the fields set by the dialog.
     */
    private void updateTime(int type, int mYear, int mMonth, int mDayOfMonth) {
        // The local calendar shadows the field and takes the picked time of day, so a day and time
        // before now are rejected.
        Calendar mCal = Calendar.getInstance();
        // now keeps the current seconds and milliseconds, and so does the picked time below,
        // because only year through minute are replaced.
        Date now = mCal.getTime();

        mCal.set(Calendar.YEAR, mYear); // 年
        mCal.set(Calendar.MONTH, mMonth); // 月
        mCal.set(Calendar.DAY_OF_MONTH, mDayOfMonth);// 日
        mCal.set(Calendar.HOUR_OF_DAY, mHour);
        mCal.set(Calendar.MINUTE, mMinute);

        // The same pattern is used in isAfterBegin, so stored strings parse back to the day and
        // time they were formatted from.
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm");
        String selectedTime = sdf.format(mCal.getTime());

        // Picking the current minute gives a time equal to now, which is not after it and is
        // accepted; any earlier minute is rejected and nothing is stored.
        if (now.after(mCal.getTime())) {
            showToast("请假时间不能小于当前时间");
        } else {
            if (type == 1) {
                mBeginDate = selectedTime;
                tv_begin_date.setText(mBeginDate);
            } else if (type == 2) {
                // An end pick is stored only if it is not before the stored begin time; a later
                // change of the begin time does not recheck the stored end.
                if (isAfterBegin(selectedTime)) {
                    mEndDate = selectedTime;
                    tv_end_date.setText(mEndDate);
                } else {
                    showToast("结束时间不能在开始时间之前");
                }

            }
        }

    }

    private boolean isAfterBegin(String selectedTime) {
        boolean isAfter = false;

        // If either string fails to parse, for example an empty begin time, the catch leaves the
        // result false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm");
        try {
            Date begin = sdf.parse(mBeginDate);
            Date end = sdf.parse(selectedTime);

            // An end time equal to the begin time counts as valid.
            isAfter = !end.before(begin);
        } catch (Exception e) {
        }

        return isAfter;
    }

    /**************
     * 网络操作
     ***************/
    @Override
    protected void queryData() {
        // Nothing is sent unless checkData passes; its toast explains the failure.
        if (checkData()) {
            ServerProxyMgJsonFactory serverF = new ServerProxyMgJsonFactory(this);
            VacateApplyRequest mReq = new VacateApplyRequest();

            mReq.eid = getEid();
            mReq.content = getContent();
            mReq.type = getType();
            mReq.beginTime = getBeginTime();
            mReq.endTime = getEndTime();

            // parseJson is left empty here; the success handler reads only the result's code and
            // msg.
            ParseBase mParseBase = new ParseBase(mReq, new BaseRespone() {

                @Override
                protected void parseJson(String respJson) throws JSONException {
                }
            });

            serverF.setParse(mParseBase);

            serverF.setIOnAttachDatas(new IOnAttachDatas() {

                @Override
                public void getServerDatasSussess(Object mRepResult) {
                    BaseRespone mRep = (BaseRespone) mRepResult;

                    // Code 0 means accepted: the caller receives RESULT_OK and the screen closes;
                    // any other code shows the server's message and stays open.
                    if (mRep.code == 0) {
                        showToast("已提交请假申请");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(mRep.msg);
                    }

                }

                @Override
                public void getServerDatasFail(String mErrorMsg) {
                    // Transport or parse failures only show the message; the form keeps its values
                    // for another try.
                    showToast(mErrorMsg);
                }
            });
            serverF.sendServerDatasFromNet();
        }
    }

}
