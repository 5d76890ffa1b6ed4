/*
 * Shows the user's leave requests as a paged list and lets them open one or file a new one.
 * queryData fetches page pageNo with pageSize rows. A first page replaces mListData, later pages
 * are appended, and pageNo moves on only when a page brings rows. Pull-to-refresh goes back to
 * page one, load-more asks for the current pageNo, and a confirmed return from VacateWriteAct
 * refreshes the list. Tapping a row fetches that request's detail and shows it in a dialog.
 */
package com.fenlenia.mobile.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.bean.vacate.VacateDetail;
import com.fenlenia.mobile.bean.vacate.VacateInfo;
import com.fenlenia.mobile.net.home.vacate.VacateDetailRequest;
import com.fenlenia.mobile.net.home.vacate.VacateDetailResponse;
import com.fenlenia.mobile.net.home.vacate.VacateListRequest;
import com.fenlenia.mobile.net.home.vacate.VacateListResponse;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.VacateAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假列表：点击一条看详情，右上“请假”去申请。
 */
public class VacateAct extends BaseTitleActivity implements PubXListView.IXListViewListener {

    private VacateAdapter mAdapter;
    private List<VacateInfo> mListData = new ArrayList<VacateInfo>();
    /**
     * Next page to request, starting at 1; it always points just past the last non-empty page
     * loaded.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    public String getTitleName() {
        return "请假";
    }

    @Override
    public String getRightName() {
        return "请假";
    }

    @Override
    public int getViewById() {
        return R.layout.act_vacate;
    }

    @Override
    public void initExtras() {
    }

    @Override
    public void initViews() {
        initScrollView();
        mListView = (PubXListView) findViewById(R.id.list);
        // This screen receives onRefresh and onLoadMore through IXListViewListener.
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
    }

    @Override
    public void initViewsValue() {
        mAdapter = new VacateAdapter(this, mListData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the list's header rows, so those are subtracted; with one
                // header, position 1 is the first request.
                int index = position - mListView.getHeaderViewsCount();
                if (index >= 0 && index < mListData.size()) {
                    queryDetail(mListData.get(index).getId());
                }
            }
        });
    }

    @Override
    public void initEvent() {
        // The inherited right title view serves as the "请假" button that onClick handles.
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tv_right) {
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(new Intent(this, VacateWriteAct.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed write triggers a refresh; cancelling keeps the current list and page.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success handler clear the list before it adds the new first
        // page.
        pageNo = 1;
        queryData();
    }

    @Override
    public void onLoadMore(boolean flag) {
        queryData();
    }

    @Override
    protected void queryData() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        VacateListRequest request = new VacateListRequest();
        request.page = pageNo;
        request.pageSize = pageSize;
        factory.setParse(new ParseBase(request, new VacateListResponse()));
        factory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object obj) {
                swipeLayout.setRefreshing(false);
                VacateListResponse response = (VacateListResponse) obj;
                if (response.code == 0) {
                    // Clearing here, not in onRefresh, keeps the old rows on screen until the new
                    // first page arrives.
                    if (pageNo == 1) {
                        mListData.clear();
                    }
                    List<VacateInfo> list = response.info == null ? null : response.info.getDataList();
                    // For example, after page 1 brings 10 rows pageNo is 2; an empty page 2 leaves
                    // it at 2 and passes true to stopLoadMore.
                    if (list != null && list.size() > 0) {
                        mListData.addAll(list);
                        pageNo += 1;
                        mListView.stopLoadMore(false);
                    } else {
                        mListView.stopLoadMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(response.msg);
                }
                // The list is passed as a List<Object> copy; the second argument is false after a
                // reply and true after a failed request.
                checkNoData(new ArrayList<Object>(mListData), false);
            }

            @Override
            public void getServerDatasFail(String msg) {
                swipeLayout.setRefreshing(false);
                showToast(msg);
                checkNoData(new ArrayList<Object>(mListData), true);
            }
        });
        factory.sendServerDatasFromNet();
    }

    private void queryDetail(String id) {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        VacateDetailRequest request = new VacateDetailRequest();
        request.id = id;
        factory.setParse(new ParseBase(request, new VacateDetailResponse()));
        factory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object obj) {
                // This request shows no progress message, and errors only show a toast.
                VacateDetailResponse response = (VacateDetailResponse) obj;
                if (response.code == 0 && response.info != null) {
                    VacateDetail d = response.info;
                    new AlertDialog.Builder(VacateAct.this)
                            .setTitle(d.getName() + ("3".equals(d.getType()) ? " 病假" : " 事假"))
                            .setMessage(d.getBeginTime() + " 至 " + d.getEndTime() + "\n" + d.getContent()
                                    + "\n申请人：" + d.getApplyName() + "  " + d.getTime())
                            .setPositiveButton("确定", null).show();
                } else {
                    showToast(response.msg);
                }
            }

            @Override
            public void getServerDatasFail(String msg) {
                showToast(msg);
            }
        });
        factory.sendServerDatasFromNet();
    }
}
