/*
 * Shows attendance rates for either a group of schools or a single school, chosen by the "type"
 * intent extra, and refetches them when the user picks today, yesterday, last week or last month.
 * initExtras reads the type and starts the first query, and a tab click runs toggle, then
 * updateParamDays, then queryData. Each query sends the begin and end dates to the server and, on
 * success, fills the three rate labels and replaces the list data. The list updates call setList
 * on the adapter that initViewsValue built for the same type, so both must use the same mType.
 */
package com.fenlenia.mobile.ui.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.checkon.GroupCheckInfo;
import com.fenlenia.mobile.bean.checkon.GroupCheckRate;
import com.fenlenia.mobile.bean.checkon.GroupSchoolRate;
import com.fenlenia.mobile.bean.checkon.SchoolCheckInfo;
import com.fenlenia.mobile.bean.checkon.SchoolClassRate;
import com.fenlenia.mobile.net.home.checkon.GroupCheckRequest;
import com.fenlenia.mobile.net.home.checkon.GroupCheckResponse;
import com.fenlenia.mobile.net.home.checkon.SchoolCheckRequest;
import com.fenlenia.mobile.net.home.checkon.SchoolCheckResponse;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.CheckOnGroupAdapter;
import com.fenlenia.mobile.ui.adapter.CheckOnSchoolAdapter;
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

public class CheckonSchoolActivity extends BaseTitleActivity {
    private TextView tvLastMonth, tvLastWeek, tvToaday, tvYesterday;
    private TextView tv_rate_xueqi, tv_rate_week, tv_rate_month;

    private ListView mListView;
    /**
     * Order matters: index 0 to 3 is today, yesterday, last week, last month, the same indices
     * toggle and updateParamDays use.
     */
    private TextView[] tvDays = new TextView[4];
    private CircleProgressView circleViewCenter, circleViewLeft,
            circleViewRight;

    private CheckOnGroupAdapter mAdapterGroup;
    private CheckOnSchoolAdapter mAdapterSchool;

    private List<GroupSchoolRate> mListDataGroup = new ArrayList<GroupSchoolRate>();
    private List<SchoolClassRate> mListDataSchool = new ArrayList<SchoolClassRate>();
    /**
     * Read from the intent; only "group" or "school" builds an adapter or sends a query, and any
     * other value leaves the screen empty.
     */
    private String mType = "";
    /**
     * Starts at 0 to match the today tab, which initViews marks selected, so clicking today first
     * does not trigger a query.
     */
    private int daysIndex = 0;
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * A null begin or end date means today; getBeginDate and getEndDate swap in the current date
     * when the request is built.
     */
    private String mBeginDate = null;
    private String mEndDate = null;



    @Override
    public int getViewById() {
        return R.layout.act_checkon_school;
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

        // Fixed starting values; none of the query callbacks below change these circles.
        circleViewCenter.setProgress(80);
        circleViewLeft.setProgress(10);
        circleViewRight.setProgress(25);
        tv_rate_xueqi = (TextView) findViewById(R.id.tv_rate_xueqi);
        tv_rate_week = (TextView) findViewById(R.id.tv_rate_week);
        tv_rate_month = (TextView) findViewById(R.id.tv_rate_month);
    }

    @Override
    public void initViewsValue() {

        // Only the adapter for the current type is created, so just one of mAdapterGroup and
        // mAdapterSchool is ever non-null.
        if ("group".equals(mType)) {
            mAdapterGroup = new CheckOnGroupAdapter(this, mListDataGroup);
            mListView.setAdapter(mAdapterGroup);
        } else if ("school".equals(mType)) {
            mAdapterSchool = new CheckOnSchoolAdapter(this, mListDataSchool);
            mListView.setAdapter(mAdapterSchool);
        }

    }

    /**
     * Makes the list as tall as all its rows by measuring each row at its natural size with an
     * unspecified spec, so it can sit inside a scrolling parent without scrolling itself.
     */
    public void setListViewHeight(ListView listView) {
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
            // Adds a divider between each pair of rows; for example, 3 rows of 50px with a 2px
            // divider give 150 + 2 × 2 = 154px.
            params.height = listView.getDividerHeight()
                    * (listAdapter.getCount() - 1) + totalHeight;
            listView.setLayoutParams(params);
        }
    }

    @Override
    public String getTitleName() {
        // Besides returning the title, this makes a tap on the title open CheckonClassActivity.
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckonSchoolActivity.this,
                        CheckonClassActivity.class);
                startActivity(intent);
            }
        });
        return "考勤情况";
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
        mType = getIntent().getStringExtra("type");
        // The first query runs here with null dates, so the screen opens on today's figures.
        queryData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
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
            default:
                break;
        }
    }

    private void toggle(int index) {
        // Clicking the tab that is already selected does nothing, so no duplicate request is sent.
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

    /**
     * Maps the selected tab to a date range, then queries again; for index 0 both dates are
     * cleared, so the request uses today for begin and end.
     */
    private void updateParamDays() {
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
        queryData();
    }

    private String getBeginDate() {
        // Today is formatted as yyyy-MM-dd, the same pattern used for a "today" query.
        return mBeginDate == null ? mFormat.format(new Date()) : mBeginDate;
    }

    private String getEndDate() {
        return mEndDate == null ? mFormat.format(new Date()) : mEndDate;
    }

    @Override
    protected void queryData() {
        // Sends only the request that matches mType; the school request takes the same date
        // parameters as the group request.
        if ("school".equals(mType)) {
            querySchoolData();
        } else if ("group".equals(mType)) {
            queryGroupData();
        }
    }
    private void queryGroupData(){
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        GroupCheckRequest request = new GroupCheckRequest();
        request.beginDate = getBeginDate();
        request.endDate = getEndDate();
        ParseBase mParseBase = new ParseBase(request, new GroupCheckResponse());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                GroupCheckResponse resp = (GroupCheckResponse) respMsg;
                // A code of 0 means success; any other code shows the server's message and leaves
                // the current figures on screen.
                if (resp.code == 0) {
                    updateGroupUi(resp.info);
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
    private void updateGroupUi(GroupCheckInfo info) {
        // Both lists come from the same response: the rate list feeds the three labels and the
        // school list feeds the ListView.
        List<GroupCheckRate> rateList = info.getRateList();
        List<GroupSchoolRate> saList = info.getSaList();
        updateThreeRate(rateList);
        updateGroupListView(saList);
    }

    private void updateGroupListView(List<GroupSchoolRate> saList) {
        // The list is cleared first, so a null or empty school list leaves the ListView empty
        // instead of showing the previous range.
        mListDataGroup.clear();
        if (saList != null && saList.size() > 0) {
            mListDataGroup.addAll(saList);
        }
        mAdapterGroup.setList(mListDataGroup);
    }
    private void updateThreeRate(List<GroupCheckRate> rateList) {

        // With no rates, the three labels keep whatever text they had before.
        if (rateList == null || rateList.size() == 0) {
            return;
        }
        for (int i = 0; i < rateList.size(); i++) {
            GroupCheckRate entity = rateList.get(i);
            String type = entity.getType();
            // The type code picks the label: "w" is week, "m" is month and "t" is tv_rate_xueqi;
            // rates with any other code are skipped.
            if ("w".equals(type)) {
                tv_rate_week.setText(getRateStr(entity.getRate()));
            } else if ("m".equals(type)) {
                tv_rate_month.setText(getRateStr(entity.getRate()));
            } else if ("t".equals(type)) {
                tv_rate_xueqi.setText(getRateStr(entity.getRate()));
            }
        }
    }

    /**
     * Turns a fraction string into a percentage with one decimal, for example "0.856" to "85.6%";
     * a string that is not a number throws NumberFormatException.
     */
    private String getRateStr(String rate) {
        String s = "";
        Float x = Float.parseFloat(rate);
        // Exactly 1 becomes "100%" without a decimal instead of "100.0%".
        if(x == 1f) {
            s = "100%";
        } else {
            x=x*100;
            DecimalFormat df= new DecimalFormat("#.0");
            s = df.format(x)+"%";
        }
        return s;
    }
    protected void querySchoolData(){
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        SchoolCheckRequest request = new SchoolCheckRequest();
        request.beginDate = getBeginDate();
        request.endDate = getEndDate();
        ParseBase mParseBase = new ParseBase(request, new SchoolCheckResponse());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                SchoolCheckResponse resp = (SchoolCheckResponse) respMsg;
                if (resp.code == 0) {
                    updateSchoolUi(resp.info);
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

    private void updateSchoolUi(SchoolCheckInfo info) {
        // The school response uses the same rate list type as the group response, so
        // updateThreeRate serves both.
        List<GroupCheckRate> rateList = info.getRateList();
        List<SchoolClassRate> caList = info.getCaList();
        updateThreeRate(rateList);
        updateSchoolListView(caList);
    }

    private void updateSchoolListView(List<SchoolClassRate> caList) {
        // As with the group list, the list is replaced by the new contents and is left empty when
        // nothing comes back.
        mListDataSchool.clear();
        if (caList != null && caList.size() > 0) {
            mListDataSchool.addAll(caList);
        }
        mAdapterSchool.setList(mListDataSchool);
    }
}
