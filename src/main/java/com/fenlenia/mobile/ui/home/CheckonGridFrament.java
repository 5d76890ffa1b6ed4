/*
 * Shows a class's children as a grid of attendance statuses for one day and lets the teacher
 * change and submit them. queryData loads the grid for the class id and date. It runs on the first
 * layout, on pull-to-refresh, after a new date is picked, or when the host calls setDid then
 * onRefresh. Tapping a child opens a status picker, with a weekend confirmation first when it
 * applies. Picks go into statusMap, which is shared with the adapter. The commit button sends the
 * result of getAttendList together with the school id.
 */
package com.fenlenia.mobile.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.DateUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.api.widget.ObservableScrollView;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.checkon.CheckStatus;
import com.fenlenia.mobile.bean.checkon.GridCheckBabyInfo;
import com.fenlenia.mobile.bean.homework.ClassInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.BaseRespone;
import com.fenlenia.mobile.net.home.checkon.CheckBabyGridRequest;
import com.fenlenia.mobile.net.home.checkon.CheckBabyGridResponse;
import com.fenlenia.mobile.net.home.checkon.DoCheckRequest;
import com.fenlenia.mobile.ui.adapter.CheckOnGridAdapter;
import com.fenlenia.mobile.ui.fragment.BaseFragment;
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

import org.json.JSONException;

/**
 * @description :考勤 每日打卡
 */
public class CheckonGridFrament extends BaseFragment  implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Class id. Empty means not yet resolved, so initViewsValue and queryData fall back to the
     * login user's class.
     */
    private String did = "";
    private List<GridCheckBabyInfo> mListData = new ArrayList<>();
    private TextView tv_time;
    private GridView mGridView;
    private Button btn_commit;// 提交
    private Dialog mDialog;
    private CheckOnGridAdapter mAdapter;
    protected SwipeRefreshLayout swipeLayout;
    protected ObservableScrollView scroll_view;
    /**
     * Maps a child's eid to the status code picked for it. notifyAdapterData hands it to the
     * adapter, and getAttendList reads the picks back through the adapter.
     */
    private Map<String, String> statusMap = new HashMap<>();
    /**
     * The picked date as text. While it is empty, getDTime uses today.
     */
    private String mDate = "";
    private String schoolId = "";

    public void setDid(String id) {
        did = id;
    }

    /**
     * Output list of getAttendList, reused and cleared on every call.
     */
    private List<CheckStatus> requestListData = new ArrayList<>();
    private Dialog mDialogTime;
    private AlertDialog.Builder mAlertDialogBuilder;
    /**
     * Stays zero until a date is confirmed. showDateDialog uses this to decide whether to restore
     * the last pick.
     */
    private int mYear;
    private int mMonth;
    private int mDayOfMonth;
    private int mHour;
    private int mMinute;

    @Override
    public int getViewById() {
        return R.layout.frament_checkon_grid;
    }


    @Override
    public void initExtras() {

    }

    @Override
    public void initViews() {
        btn_commit = (Button) findViewById(R.id.btn_commit);
        mGridView = (GridView) findViewById(R.id.grid_view);
        tv_time = (TextView) findViewById(R.id.tv_time);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        scroll_view = (ObservableScrollView) findViewById(R.id.scroll_view);

    }

    @Override
    public void initViewsValue() {
        // An id set by the host before this runs is kept. Otherwise the login user's class is
        // looked up by uid.
        if (StringUtils.isEmpty(did)) {
            // 获取登陆后的UserInfo 的值，判断
            LoginUserInfo mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
            ClassInfo classInfo = ClassMg.getInstance().getClassDB().findById(mLoginUserInfo.getUid());// 单个查询
            if (classInfo != null) {
                did = classInfo.getId();
            }
        }
        if (mListData == null)
            mListData = new ArrayList<>();

        mAdapter = new CheckOnGridAdapter(getActivity(), mListData);
        mGridView.setAdapter(mAdapter);
        //下拉刷新
        swipeLayout.setColorSchemeResources(R.color.orange_title);
        swipeLayout.setOnRefreshListener(this);
        // Posting delays the first load until the layout is attached, so the refresh spinner shows
        // while queryData runs.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                onRefresh();
            }
        });

        if (mGridView != null) {
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // 当滚动到第一个时,设置可下拉刷新
                    View firstVisibleItemView = view.getChildAt(firstVisibleItem);
                    // Pull-to-refresh is enabled only while the grid is at its very top.
                    // getChildAt takes an index among the visible children, which equals the
                    // position only when firstVisibleItem is 0. An empty grid gives null, which
                    // also enables it.
                    if (firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView.getTop() == 0)) {
                        swipeLayout.setEnabled(true);
                    } else {
                        swipeLayout.setEnabled(false);
                    }
                }
            });
        }

        initTopDate();
    }

    @Override
    public void onRefresh() {
        queryData();
    }

    /**
     * Puts today's date in the header. getDTime also uses today until a date is picked, so the
     * header and the request agree.
     */
    private void initTopDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String sysDate = sdf.format(date);
        tv_time.setText(sysDate);
    }


    @Override
    public void initEvent() {
        btn_commit.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridCheckBabyInfo entity = mListData.get(position);
                // The weekend check reads the header text, so it follows whatever date is shown.
                if (DateUtils.getIsWeekOfDate(tv_time.getText().toString())) {
                    showCancelEditDialog("当前选择的时间是周末，\n您确认考勤？", position);
                } else {
                    showStatusDialog(position);
                }
            }
        });
        tv_time.setOnClickListener(this);
    }

    /**
     * Confirmation dialog that back or an outside touch cannot close. Confirming opens the status
     * picker for the same grid position i; cancelling just closes it.
     */
    protected void showCancelEditDialog(String content, final int i) {
        mDialogTime = new Dialog(getActivity());
        mDialogTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogTime.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialogTime.setCancelable(false);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_quit_edit, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        mDialogTime.setContentView(view);
        Button btnSure = (Button) view.findViewById(R.id.btn_add_member);
        Button btnCancel = (Button) view.findViewById(R.id.btn_add_cancel);
        btnSure.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                mDialogTime.dismiss();
                showStatusDialog(i);
            }
        });
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                mDialogTime.dismiss();
            }
        });
        // Clearing the field on every dismissal means no reference to a closed dialog is kept.
        mDialogTime.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialogTime = null;
            }
        });
        mDialogTime.show();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_commit) {
            check();
        } else if (v == tv_time) {
            showDateDialog();
        }
    }

    /**
     * Returns mDate once a date is picked; otherwise returns today, formatted yyyy-MM-dd.
     */
    private String getDTime() {
        String dTime = "";
        if (StringUtils.isEmpty(mDate)) {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dTime = sdf.format(date);
        } else {
            dTime = mDate;
        }
        return dTime;
    }

    /**
     * 请求幼儿考勤情况统计(格子显示)
     */
    protected void queryData() {
        // Repeats the lookup from initViewsValue in case it found nothing then. If there is still
        // no class, no request is sent and the spinner is switched off.
        if (StringUtils.isEmpty(did)) {
            // 获取登陆后的UserInfo 的值，判断
            LoginUserInfo mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
            ClassInfo classInfo = ClassMg.getInstance().getClassDB().findById(mLoginUserInfo.getUid());// 单个查询
            if (classInfo == null) {
                swipeLayout.setRefreshing(false);
                return;
            }
            did = classInfo.getId();
        }
        ServerProxyMgJsonFactory mProxyMgJson = new ServerProxyMgJsonFactory(getActivity());
        CheckBabyGridRequest msg = new CheckBabyGridRequest();
        msg.did = did;
        msg.dtime = getDTime();
        // Pairs the request with a CheckBabyGridResponse, which parses the reply. Both callbacks
        // stop the spinner. A code of 0 fills the grid, and any other code shows the server's
        // message.
        ParseBase mParseBase = new ParseBase(msg, new CheckBabyGridResponse());
        mProxyMgJson.setParse(mParseBase);
        mProxyMgJson.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                swipeLayout.setRefreshing(false);
                CheckBabyGridResponse mGridInfo = (CheckBabyGridResponse) respMsg;
                if (0 == mGridInfo.code) {
                    updateUi(mGridInfo);
                } else {
                    toShowToast(mGridInfo.msg);
                }
            }

            @Override
            public void getServerDatasFail(String paramErrorMsg) {
                swipeLayout.setRefreshing(false);
                toShowToast(paramErrorMsg);
            }
        });
        mProxyMgJson.sendServerDatasFromNet();
    }

    /**
     * A non-empty list replaces the data and gets a new adapter. A null or empty reply clears the
     * grid through the existing adapter.
     */
    private void updateUi(CheckBabyGridResponse mGridInfo) {
        if (null != mGridInfo && null != mGridInfo.mList && mGridInfo.mList.size() > 0) {
            mListData.clear();
            mListData.addAll(mGridInfo.mList);
            mAdapter = new CheckOnGridAdapter(getActivity(), mListData);
            mGridView.setAdapter(mAdapter);
        } else {
            mListData.clear();
            mAdapter.setList(mListData);
        }
    }

    //获取学校id
    private String getSchoolId() {
        // The school id is looked up once and then cached. If there is no login user, the value is
        // left as it was.
        if (schoolId == null || schoolId.length() == 0) {
            LoginUserInfo mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
            if (mLoginUserInfo != null) {
                schoolId = mLoginUserInfo.getSchoolId();
            }
        }
        return schoolId;
    }

    /**
     * 设置幼儿考勤
     */
    private void check() {
        // Both callbacks close the progress dialog opened here.
        toShowDialogProgress("正在设置...");
        ServerProxyMgJsonFactory mProxyMgJson = new ServerProxyMgJsonFactory(getActivity());
        DoCheckRequest msg = new DoCheckRequest();
        msg.did = did;
        msg.dtime = getDTime();
        msg.schoolId = getSchoolId();
        msg.attendList = getAttendList();

        // This response adds no JSON parsing of its own; only its code and msg are read.
        ParseBase mParseBase = new ParseBase(msg, new BaseRespone() {
            @Override
            protected void parseJson(String paramJson) throws JSONException {

            }
        });
        mProxyMgJson.setParse(mParseBase);
        mProxyMgJson.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                toDismissDialogProgress();
                BaseRespone rep = (BaseRespone) respMsg;
                if (0 == rep.code) {
                    toShowToast("设置成功");
                } else {
                    toShowToast(rep.msg);
                }
            }

            @Override
            public void getServerDatasFail(String paramErrorMsg) {
                toShowToast(paramErrorMsg);
                toDismissDialogProgress();
            }
        });
        mProxyMgJson.sendServerDatasFromNet();
    }

    /**
     * Builds the submit list. A child is sent with its picked status when that differs from its
     * loaded status; otherwise it is sent with its loaded status when that is 3, 2 or 15. Example:
     * loaded 1 and picked 15 sends 15. Loaded 2 with no pick sends 2. Loaded 1 with no pick, or
     * with 1 picked, is left out.
     */
    private List<CheckStatus> getAttendList() {

        requestListData.clear();
        for (int i = 0; i < mListData.size(); i++) {
            GridCheckBabyInfo infoEntity = mListData.get(i);
            String checkStatus = mAdapter.getStatusMap().get(infoEntity.getEid());//选择后的状态
            String originStatus = infoEntity.getStatus();//原始的状态
            System.out.println(i + "-----------------------checkStatus:" + checkStatus);
            System.out.println(i + "-----------------------originStatus:" + originStatus);
            if (checkStatus != null && !checkStatus.equals(originStatus)) {//状态有改变的
                CheckStatus entity = new CheckStatus();
                entity.setEid(infoEntity.getEid());
                entity.setStatus(checkStatus);
                requestListData.add(entity);
            } else if ("3".equals(originStatus) || "2".equals(originStatus) || "15".equals(originStatus)) {//未改变的缺勤、事假、病假状态也一并提交
                CheckStatus entity = new CheckStatus();
                entity.setEid(infoEntity.getEid());
                entity.setStatus(originStatus);
                requestListData.add(entity);
            }
        }
        return requestListData;
    }


    /**
     * Status picker for the tapped child. Each option stores one code under that child's eid in
     * statusMap (normal 1, absent 15, the other two options 2 and 3), then redraws the grid and
     * closes the dialog.
     */
    private void showStatusDialog(final int position) {
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCancelable(true);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_status, null);
        mDialog.setContentView(view);
        View tv_normal = view.findViewById(R.id.tv_normal);
        View tv_absent = view.findViewById(R.id.tv_absent);
        View tv_shijia = view.findViewById(R.id.tv_shijia);
        View tv_bingjia = view.findViewById(R.id.tv_bingjia);
        TextView tv_statusTitle = (TextView) view.findViewById(R.id.tv_normal_title);

        tv_statusTitle.setText("选择考勤状态");
        tv_normal.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                GridCheckBabyInfo infoEntity = mListData.get(position);
                if (infoEntity != null) {
                    statusMap.put(infoEntity.getEid(), "1");
                    notifyAdapterData();
                }
            }
        });
        tv_absent.setOnClickListener(new android.view.View.OnClickListener() {// 缺勤
            public void onClick(View v) {
                GridCheckBabyInfo infoEntity = mListData.get(position);
                if (infoEntity != null) {
                    statusMap.put(infoEntity.getEid(), "15");
                    notifyAdapterData();
                }
            }
        });
        tv_shijia.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                GridCheckBabyInfo infoEntity = mListData.get(position);
                if (infoEntity != null) {
                    statusMap.put(infoEntity.getEid(), "2");
                    notifyAdapterData();
                }
            }
        });
        tv_bingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GridCheckBabyInfo infoEntity = mListData.get(position);
                if (infoEntity != null) {
                    statusMap.put(infoEntity.getEid(), "3");
                    notifyAdapterData();
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog = null;
            }
        });
        mDialog.show();
    }

    /**
     * Hands the shared map to the adapter so the grid redraws with the picks, then closes the
     * status dialog if it is open.
     */
    private void notifyAdapterData() {
        mAdapter.setStatusMap(statusMap);
        mAdapter.notifyDataSetChanged();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void showDateDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_date_picker, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker1);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true);

        // mYear is 0 until a date is confirmed. So the first opening shows the picker's default
        // date, and later openings show the last pick.
        if (mYear > 0) {
            datePicker.updateDate(mYear, mMonth, mDayOfMonth);
        }
        mAlertDialogBuilder = new AlertDialog.Builder(getActivity());
        mAlertDialogBuilder.setMessage("选择日期");
        mAlertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // 获取年月日时分信息
                mYear = datePicker.getYear();
                // DatePicker's month is zero-based, matching the Calendar month field set in
                // updateTime.
                mMonth = datePicker.getMonth();
                mDayOfMonth = datePicker.getDayOfMonth();
                mHour = timePicker.getCurrentHour();
                mMinute = timePicker.getCurrentMinute();
                updateTime(mYear, mMonth, mDayOfMonth);
            }
        });
        mAlertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        mAlertDialogBuilder.setView(view);
        mAlertDialogBuilder.show();
    }

    /**
     * Sets the picked date on a Calendar that starts at the current time, then formats it into
     * mDate and the header. A fresh statusMap drops all unsent picks, and the grid then reloads
     * for that day.
     */
    private void updateTime(int year, int month, int dayOfMonth) {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.set(1, year);// 设置年份
        localCalendar.set(2, month);// 设置月份
        localCalendar.set(5, dayOfMonth);// 设置日
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyy-MM-dd");
        mDate = localSimpleDateFormat.format(localCalendar.getTime());
        tv_time.setText(mDate);

        // 清空状态集合
        statusMap = new HashMap<>();
        queryData();
    }
}
