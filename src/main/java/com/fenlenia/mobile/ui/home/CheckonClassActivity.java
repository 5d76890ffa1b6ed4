/*
 * Shows one class's attendance for a chosen period, refreshing the screen from a server request
 * each time the class or the period changes. The class comes back from ChooseCheckClassAct as a
 * did and className, and the period is one of four tabs held in tvDays, with daysIndex as the
 * selected position. toggle turns that index into a begin/end date pair through updateParamDays,
 * and null dates fall back to today's date. queryData reads did and the dates from fields, so they
 * must be set before it runs. On a code-0 reply updateUi refreshes the header texts, the three
 * grouped rates and the child list, resizing the ListView to fit all its rows.
 */
package com.fenlenia.mobile.ui.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.checkon.BabyCheckInfo;
import com.fenlenia.mobile.bean.checkon.BabyCheckInfoList;
import com.fenlenia.mobile.bean.checkon.GroupCheckRate;
import com.fenlenia.mobile.bean.checkon.TeacherCheckInfo;
import com.fenlenia.mobile.net.home.checkon.CheckonClassRequest;
import com.fenlenia.mobile.net.home.checkon.CheckonClassResponse;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.CheckOnTeacherAdapter;
import com.fenlenia.mobile.ui.widget.CircleProgressView;
import com.fenlenia.mobile.util.MyDateUtil;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 老师考勤情况
 */
public class CheckonClassActivity extends BaseTitleActivity {

    /**
     * The four period tabs; initViews also stores them in tvDays in this order, which is the index
     * that toggle and daysIndex use.
     */
    private TextView tvToaday;
    private TextView tvYesterday;
    private TextView tvLastWeek;
    private TextView tvLastMonth;

    private TextView tv_rate_xueqi; // 整个学期出勤率
    private TextView tv_rate_week;// 一周出勤率
    private TextView tv_rate_month;// 一月出勤率
    private TextView tv_class;
    private TextView tv_checkon_time;

    private CircleProgressView circleViewCenter;
    private CircleProgressView circleViewLeft;
    private CircleProgressView circleViewRight;

    /**
     * Indexed 0 today, 1 yesterday, 2 last week, 3 last month; toggle loops over this array so
     * that one tab is selected.
     */
    private TextView[] tvDays = new TextView[4];
    private ListView mListView;
    /**
     * Backing list shared with mAdapter; updateListView clears and refills it in place rather than
     * replacing it.
     */
    private List<BabyCheckInfo> mListData = new ArrayList<BabyCheckInfo>();
    private CheckOnTeacherAdapter mAdapter;
    /**
     * Starts at 0 to match the today tab being preselected in initViews.
     */
    private int daysIndex = 0;

    private ScrollView mScrollView;

    /**
     * Formats the current date as the fallback begin and end date when no range is set.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Null for both dates means the today tab; getBeginDate and getEndDate then substitute the
     * current date.
     */
    private String mBeginDate = null;
    private String mEndDate = null;
    /**
     * Class id sent with each request; it stays empty until a class comes back from
     * ChooseCheckClassAct.
     */
    private String did = "";
    /**
     * Used by updateClass; while it is null the class header text is left as it is.
     */
    private String className;

    @Override
    public String getRightName() {
        return "选择班级";
    }

    @Override
    public int getViewById() {
        return R.layout.act_checkon_teacher;
    }

    @Override
    public void initViews() {
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        tvToaday = (TextView) findViewById(R.id.tv_today);
        tvToaday.setSelected(true);
        tvYesterday = (TextView) findViewById(R.id.tv_yesterday);
        tvLastWeek = (TextView) findViewById(R.id.tv_lastweek);
        tvLastMonth = (TextView) findViewById(R.id.tv_lastmonth);
        mListView = (ListView) findViewById(R.id.list);

        tvDays[0] = tvToaday;
        tvDays[1] = tvYesterday;
        tvDays[2] = tvLastWeek;
        tvDays[3] = tvLastMonth;

        circleViewCenter = (CircleProgressView) findViewById(R.id.circle_view);
        circleViewLeft = (CircleProgressView) findViewById(R.id.circle_view_left);
        circleViewRight = (CircleProgressView) findViewById(R.id.circle_view_right);

        // Initial progress values; nothing else in this class changes the circles afterwards.
        circleViewCenter.setProgress(80);
        circleViewLeft.setProgress(10);
        circleViewRight.setProgress(25);

        tv_checkon_time = (TextView) findViewById(R.id.tv_checkon_time);
        tv_class = (TextView) findViewById(R.id.tv_class);
        tv_rate_xueqi = (TextView) findViewById(R.id.tv_rate_xueqi);
        tv_rate_week = (TextView) findViewById(R.id.tv_rate_week);
        tv_rate_month = (TextView) findViewById(R.id.tv_rate_month);
    }

    @Override
    public void initViewsValue() {
        // The adapter is built on mListData itself, so later clear and addAll calls change what it
        // shows.
        mAdapter = new CheckOnTeacherAdapter(this, mListData);
        mListView.setAdapter(mAdapter);
        setListViewHeight(mListView);
        mAdapter.notifyDataSetChanged();
        mScrollView.smoothScrollTo(0, 20);
    }


    /**
     * 设置listView的高度
     */
    public void setListViewHeight(ListView listView) {
        // Measures every row with an unspecified size spec and sums the heights, then adds one
        // divider between each pair of rows, so the ListView's fixed height holds all rows at
        // once. For example, 3 rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304. An empty
        // adapter gives 0, because Math.max clamps count - 1 at 0.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                // Passing null as convertView asks the adapter for a fresh row just for measuring.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1) + totalHeight;
            listView.setLayoutParams(params);
        }
    }

    @Override
    public String getTitleName() {
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(CheckonClassActivity.this, MyCheckAct.class);
            }
        });
        return "考勤情况";
    }

    @Override
    public void initEvent() {
        // tv_right comes from BaseTitleActivity; clicking it opens the class chooser through
        // onClick.
        tvToaday.setOnClickListener(this);
        tvYesterday.setOnClickListener(this);
        tvLastWeek.setOnClickListener(this);
        tvLastMonth.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void initExtras() {

    }

    @Override
    public void onClick(View v) {

        // The base class sees the click first; the switch then handles this screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                selectClass();
                break;
            case R.id.tv_today:
                showToast("今天");
                toggle(0);
                break;
            case R.id.tv_yesterday:
                showToast("昨天");
                toggle(1);
                break;
            case R.id.tv_lastweek:
                showToast("上周");
                toggle(2);
                break;
            case R.id.tv_lastmonth:
                showToast("上月");
                toggle(3);
                break;
        }
    }

    private void selectClass() {
        // Request code 1234 is the value onActivityResult checks to recognise the chooser's
        // result.
        Intent intent = new Intent(this, ChooseCheckClassAct.class);
        startActivityForResult(intent, 1234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the chooser is handled; the extras did and className carry the
        // picked class.
        if (resultCode == RESULT_OK && requestCode == 1234) {
            showToast("CheckonClassActivity" + data.getStringExtra("did"));
            String did = data.getStringExtra("did");
            className = data.getStringExtra("className");
            // When did is null, no query runs and the old did is kept, while className already
            // holds the new extra.
            if (did != null) {
                this.did = did;
                queryData();
            }
        }
    }

    private void toggle(int index) {
        // Tapping the tab that is already selected does nothing, so no duplicate request is sent.
        if (daysIndex != index) {
            for (int i = 0; i < tvDays.length; i++) {
                if (i == index) {
                    tvDays[i].setSelected(true);

                } else {
                    tvDays[i].setSelected(false);
                }
            }
            // daysIndex must be updated before updateParamDays, which reads it to choose the date
            // range.
            daysIndex = index;
            updateParamDays();
        }
    }

    private void updateParamDays() {
        // The today tab clears the dates so that the getters fall back to the current date; the
        // other tabs take start and end strings from MyDateUtil.
        if (daysIndex == 0) {
            mBeginDate = null;
            mEndDate = null;
        } else if (daysIndex == 1) {
            mBeginDate = MyDateUtil.getYesterDayStart();
            mEndDate = MyDateUtil.getYesterDayEnd();
        } else if (daysIndex == 2) {
            mBeginDate = MyDateUtil.getLastWeekStart();
            mEndDate = MyDateUtil.getLastWeekEnd();
        } else if (daysIndex == 3) {
            mBeginDate = MyDateUtil.getLastMonthStart();
            mEndDate = MyDateUtil.getLastMonthEnd();
        }
        // Every tab change sends a new request with the current did.
        queryData();
    }

    /**
     * For example, on the today tab with no range set, both getters return today's yyyy-MM-dd
     * string, so begin and end fall on the same day.
     */
    private String getBeginDate() {
        return mBeginDate == null ? mFormat.format(new Date()) : mBeginDate;
    }

    private String getEndDate() {
        return mEndDate == null ? mFormat.format(new Date()) : mEndDate;
    }


    @Override
    protected void queryData() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        CheckonClassRequest request = new CheckonClassRequest();
        request.beginDate = getBeginDate();
        request.endDate = getEndDate();
        request.did = did;
        // Asks only for the first page of 20 records.
        request.page = 1;
        request.pageSize = 20;
        // ParseBase pairs the request with the response type; the success callback casts respMsg
        // back to CheckonClassResponse.
        ParseBase mParseBase = new ParseBase(request, new CheckonClassResponse());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                CheckonClassResponse resp = (CheckonClassResponse) respMsg;
                // Code 0 counts as success; any other code shows the server's msg and leaves the
                // screen unchanged.
                if (resp.code == 0) {
                    updateUi(resp.info);
                } else {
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

    private void updateUi(TeacherCheckInfo info) {
        // The header is set first, then the rate labels, then the list, whose height depends on
        // the new rows.
        updateClass();
        List<GroupCheckRate> rateList = info.getRateList();
        updateMiddleThreeRate(rateList);
        updateListView(info.getAttClass());
    }

    private void updateListView(BabyCheckInfoList attClass) {
        // Cleared first so that a reply with no attClass or an empty list empties the list on
        // screen.
        mListData.clear();
        if (attClass != null && attClass.getDataList() != null && attClass.getDataList().size() > 0) {
            mListData.addAll(attClass.getDataList());
        }
        mAdapter.setList(mListData);
        // The height must be recomputed after each data change, because the ListView's height is
        // fixed to its earlier row count.
        setListViewHeight(mListView);
    }

    private void updateMiddleThreeRate(List<GroupCheckRate> rateList) {
        // A null or empty list returns early, so the labels keep whatever rates were shown before.
        if (rateList == null || rateList.size() == 0) {
            return;
        }

        for (int i = 0; i < rateList.size(); i++) {
            GroupCheckRate entity = rateList.get(i);
            // Type w fills the week label, m the month label and t the term label; other types are
            // skipped, and a repeated type overwrites the earlier one.
            if ("w".equals(entity.getType())) {
                tv_rate_week.setText(getRateStr(entity.getRate()));
            } else if ("m".equals(entity.getType())) {
                tv_rate_month.setText(getRateStr(entity.getRate()));
            } else if ("t".equals(entity.getType())) {
                tv_rate_xueqi.setText(getRateStr(entity.getRate()));
            }
        }
    }

    private String getRateStr(String rate) {
        String s;
        // Parses the rate as a fraction; a null or non-numeric string throws. Exactly 1 shows
        // 100%; otherwise the value is scaled and truncated, so 0.957 becomes about 95.7 and shows
        // 95%.
        Float x = Float.parseFloat(rate);
        if (x == 1) {
            s = "100%";
        } else {
            x = x * 100;
            s = x.intValue() + "%";
        }
        return s;
    }


    private void updateClass() {
        // Both formats use the current date at the moment the reply arrives.
        Date now = new Date();
        // 日期格式化
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日");
        String time1 = format.format(now);
        String time2 = format2.format(now);

        // The header depends on the selected tab: today shows the formatted date, and the other
        // tabs show a fixed period word. The class line changes only when className is set.
        if (daysIndex == 0) {
            if (className != null) {
                tv_class.setText(time1 + "" + className + "幼儿考勤情况");
            }
            tv_checkon_time.setText(time2 + "出勤率");

        } else if (daysIndex == 1) {
            if (className != null) {
                tv_class.setText("昨天" + "" + className + "幼儿考勤情况");
            }
            tv_checkon_time.setText("昨天出勤率");

        } else if (daysIndex == 2) {

            if (className != null) {
                tv_class.setText("上周" + "" + className + "幼儿考勤情况");
            }
            tv_checkon_time.setText("上周出勤率");

        } else if (daysIndex == 3) {

            if (className != null) {
                tv_class.setText("上月" + "" + className + "幼儿考勤情况");
            }
            tv_checkon_time.setText("上月出勤率");
        }
    }

}
