/*
 * Shows a class's attendance inside a fragment, with pull-to-refresh driving the first load. A
 * refresh starts as soon as the layout is posted. When no class id was set through setDid,
 * queryData looks up the logged-in user's class in the local database and caches its id and name.
 * Tab changes rebuild the date range (today uses the current date) and query again. A code-0 reply
 * sets the centre circle, the header, the week, month and term rates and the child list. Every
 * reply, failure or early return in queryData stops the refresh spinner.
 */
package com.fenlenia.mobile.ui.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.api.widget.ObservableScrollView;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.checkon.BabyCheckInfo;
import com.fenlenia.mobile.bean.checkon.BabyCheckInfoList;
import com.fenlenia.mobile.bean.checkon.GroupCheckRate;
import com.fenlenia.mobile.bean.checkon.TeacherCheckInfo;
import com.fenlenia.mobile.bean.homework.ClassInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.home.checkon.CheckonClassRequest;
import com.fenlenia.mobile.net.home.checkon.CheckonClassResponse;
import com.fenlenia.mobile.ui.adapter.CheckOnTeacherAdapter;
import com.fenlenia.mobile.ui.fragment.BaseFragment;
import com.fenlenia.mobile.ui.widget.CircleProgressView;
import com.fenlenia.mobile.util.MyDateUtil;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类名称： CheckonClassFrament　<br>
 * 类描述：班级考勤情况 <br>
 */
public class CheckonClassFrament extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView tvToaday;
    private TextView tvYesterday;
    private TextView tvLastWeek;
    private TextView tvLastMonth;

    private TextView tv_rate_xueqi; // 整个学期出勤率
    private TextView tv_rate_week;// 一周出勤率
    private TextView tv_rate_month;// 一月出勤率
    private TextView tv_class;

    private CircleProgressView circleViewCenter;
    private CircleProgressView circleViewLeft;
    private CircleProgressView circleViewRight;

    /**
     * Indexed 0 today, 1 yesterday, 2 last week, 3 last month, matching daysIndex and the argument
     * passed to toggle.
     */
    private TextView[] tvDays = new TextView[4];
    private ListView mListView;
    private List<BabyCheckInfo> mListData = new ArrayList<BabyCheckInfo>();
    private CheckOnTeacherAdapter mAdapter;
    /**
     * Starts at 0 to match the today tab being preselected in initViews.
     */
    private int daysIndex = 0;

    protected ObservableScrollView scroll_view;

    protected SwipeRefreshLayout swipeLayout; // 下拉刷新控件

    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Null for both dates means the today tab; the getters then substitute the current date.
     */
    private String mBeginDate = null;
    private String mEndDate = null;
    /**
     * An empty did makes queryData resolve the class from the local database.
     */
    private String did = "";
    /**
     * Starts empty rather than null, so updateClass shows the bare rate title until a class name
     * is known.
     */
    private String className = "";

    @Override
    public int getViewById() {
        return R.layout.frament_checkon_teacher;
    }

    @Override
    public void initViews() {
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

        // Only the side circles get fixed progress here; the centre circle is set from each reply.
        circleViewLeft.setProgress(10);
        circleViewRight.setProgress(25);

        tv_class = (TextView) findViewById(R.id.tv_class);
        tv_rate_xueqi = (TextView) findViewById(R.id.tv_rate_xueqi);
        tv_rate_week = (TextView) findViewById(R.id.tv_rate_week);
        tv_rate_month = (TextView) findViewById(R.id.tv_rate_month);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        scroll_view = (ObservableScrollView) findViewById(R.id.scroll_view);
    }

    /**
     * setDid and setClassName take effect when called before the first refresh; a non-empty did
     * skips the database lookup in queryData.
     */
    public void setDid(String did) {
        this.did = did;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public void initViewsValue() {
        mAdapter = new CheckOnTeacherAdapter(getActivity(), mListData);
        mListView.setAdapter(mAdapter);
        setListViewHeight(mListView);
        mAdapter.notifyDataSetChanged();

        swipeLayout.setColorSchemeResources(R.color.orange_title);
        swipeLayout.setOnRefreshListener(this);
        // Posting waits until the view is laid out so the spinner can show. onRefresh is called
        // directly because setRefreshing(true) alone does not fire the refresh listener.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                onRefresh();
            }
        });

        if (mListView != null) {
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Swipe-to-refresh is enabled only when the list is at its top, so pulling
                    // down inside a scrolled list scrolls it instead. When firstVisibleItem is 0,
                    // the child looked up is the first row.
                    View firstView = absListView.getChildAt(firstVisibleItem);
                    if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                        swipeLayout.setEnabled(true);
                    } else {
                        swipeLayout.setEnabled(false);
                    }
                }
            });
        }

    }

    @Override
    public void onRefresh() {
        queryData();
    }

    /**
     * 设置listView的高度
     */
    public void setListViewHeight(ListView listView) {
        // Measures every row with an unspecified size spec, sums the heights and adds one divider
        // between each pair of rows. For example, 4 rows of 80 px with a 1 px divider give 320 + 3
        // = 323, and no rows give 0.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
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
    public void initEvent() {
        tvToaday.setOnClickListener(this);
        tvYesterday.setOnClickListener(this);
        tvLastWeek.setOnClickListener(this);
        tvLastMonth.setOnClickListener(this);
    }

    @Override
    public void initExtras() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_right:
            selectClass();
            break;
        case R.id.tv_today:
            toggle(0);
            break;
        case R.id.tv_yesterday:
            toggle(1);
            break;
        case R.id.tv_lastweek:
            toggle(2);
            break;
        case R.id.tv_lastmonth:
            toggle(3);
            break;
        }
    }

    private void selectClass() {
        Intent intent = new Intent(getActivity(), ChooseCheckClassAct.class);
        // Request code 1234 identifies the chooser's result when it returns.
        startActivityForResult(intent, 1234);
    }

    private void toggle(int index) {
        // Selecting the current tab again does nothing; a change updates daysIndex before
        // updateParamDays reads it.
        if (daysIndex != index) {
            for (int i = 0; i < tvDays.length; i++) {
                if (i == index) {
                    tvDays[i].setSelected(true);

                } else {
                    tvDays[i].setSelected(false);
                }
            }
            daysIndex = index;
            updateParamDays();
        }
    }

    private void updateParamDays() {
        // The today tab leaves both dates null so that the getters fall back to the current date;
        // the other tabs take their ranges from MyDateUtil.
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
        // This reload does not turn the spinner on, but the reply handlers still turn it off.
        queryData();
    }

    /**
     * For example, on the today tab with no range set, begin and end are both today's yyyy-MM-dd
     * string.
     */
    private String getBeginDate() {
        return mBeginDate == null ? mFormat.format(new Date()) : mBeginDate;
    }

    private String getEndDate() {
        return mEndDate == null ? mFormat.format(new Date()) : mEndDate;
    }

    protected void queryData() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(getActivity());
        CheckonClassRequest request = new CheckonClassRequest();
        request.beginDate = getBeginDate();
        request.endDate = getEndDate();

        // On a first load with no class set, the class is found by the logged-in user's uid. Its
        // id and name are kept in did and className, so later refreshes skip the lookup.
        if (StringUtils.isEmpty(did)) {
            LoginUserInfo userInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
            ClassInfo info = ClassMg.getInstance().getClassDB().findById(userInfo.getUid());
            // With no stored class, the spinner is stopped and no request is sent.
            if (info == null) {
                swipeLayout.setRefreshing(false);
                return;
            }
            did = info.getId();
            className = info.getName();
        }
        request.did = did;
        // Asks only for the first page of 20 records.
        request.page = 1;
        request.pageSize = 20;
        ParseBase mParseBase = new ParseBase(request, new CheckonClassResponse());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                // The spinner is cleared on both success and failure, so it does not stay spinning
                // after a reply.
                swipeLayout.setRefreshing(false);
                CheckonClassResponse resp = (CheckonClassResponse) respMsg;
                // Any code other than 0 shows the server's msg and leaves the screen as it was.
                if (resp.code == 0) {
                    updateUi(resp.info);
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

    private void updateUi(TeacherCheckInfo info) {
        // updateCircle runs before updateMiddleThreeRate, so a d rate read on the today tab
        // overrides the centre progress taken from attendRate.
        updateCircle(info);
        updateClass();
        List<GroupCheckRate> rateList = info.getRateList();
        updateMiddleThreeRate(rateList);
        updateListView(info.getAttClass());
    }

    private void updateCircle(TeacherCheckInfo info) {
        // A null or empty attendRate shows 0. Otherwise the fraction is scaled and truncated, so
        // 0.857 becomes about 85.7 and progress 85. A non-numeric string throws.
        if (info != null && info.getAttendRate()!=null &&
        		!StringUtils.isEmpty(info.getAttendRate())) {
            Float x = Float.parseFloat(info.getAttendRate());
            int progress = new Float(x * 100).intValue();
            circleViewCenter.setProgress(progress);
        } else {
            circleViewCenter.setProgress(0);
        }
        
    }

    private void updateListView(BabyCheckInfoList attClass) {
        // Cleared first so that a reply without rows empties the list.
        mListData.clear();
        if (attClass != null && attClass.getDataList() != null && attClass.getDataList().size() > 0) {
            mListData.addAll(attClass.getDataList());
        }
        System.out.println("dataList:"+mListData.size());
        mAdapter.setList(mListData);
        // The adapter is set again after setList, and the height is recomputed because the
        // ListView's height is fixed to its previous row count.
        mListView.setAdapter(mAdapter);
        setListViewHeight(mListView);
    }

    private void updateMiddleThreeRate(List<GroupCheckRate> rateList) {
        // Stale rates are cleared, so a class with no data, or a rate missing from the list,
        // shows blank.
        if (rateList == null || rateList.size() == 0) {
            tv_rate_week.setText("");
            tv_rate_month.setText("");
            tv_rate_xueqi.setText("");
            return;
        }

        // The loop fills w as the week rate, m as the month rate and t as the term rate; a
        // repeated type overwrites the earlier one.
        tv_rate_week.setText("");
        tv_rate_month.setText("");
        tv_rate_xueqi.setText("");
        for (int i = 0; i < rateList.size(); i++) {
            GroupCheckRate entity = rateList.get(i);
            if ("w".equals(entity.getType())) {
                tv_rate_week.setText(getRateStr(entity.getRate()));
            } else if ("m".equals(entity.getType())) {
                tv_rate_month.setText(getRateStr(entity.getRate()));
            } else if ("t".equals(entity.getType())) {
                tv_rate_xueqi.setText(getRateStr(entity.getRate()));
            }

            // 今天的出勤率同时显示在中间的圆形进度上
           if (daysIndex == 0 && "d".equals(entity.getType())) {
                Float x = Float.parseFloat(entity.getRate());
                int progress = new Float(x * 100).intValue();
               System.out.println("-----progress:"+progress);
                circleViewCenter.setProgress(progress);
            }
        }
    }

    private String getRateStr(String rate) {
        String s;
        // Exactly 1 shows 100%. Other values are scaled and formatted with one decimal: 0.957
        // gives 95.7%, 0.5 gives 50.0%, and 0.004 gives .4% because the # integer digit is
        // optional. A null or non-numeric string throws.
        Float x = Float.parseFloat(rate);
        if (x == 1) {
            s = "100%";
        } else {
            x = x * 100;
            DecimalFormat df = new DecimalFormat("#.0");
            s = df.format(x) + "%";
        }
        return s;
    }

    private void updateClass() {
        // Falls back to the bare title when className is null or empty.
        if (className != null && className.length() > 0) {
            tv_class.setText(className + "出勤率");
        } else {
            tv_class.setText("出勤率");
        }
    }

}
