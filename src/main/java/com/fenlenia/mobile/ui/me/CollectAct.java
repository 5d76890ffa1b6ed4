/*
 * Shows the logged-in user's collected items as a paged pull-to-refresh list and opens a detail
 * screen for the tapped entry. initViewsValue loads the login record and binds the adapter to the
 * shared mList, and initEvent wires the refresh, load-more and item-click handlers. onRefresh and
 * onLoadMore set pageNo before calling queryData, which requests that page. Its success callback
 * replaces mList on page 1 or appends to it on later pages, and its failure callback rolls pageNo
 * back so a retry asks for the same page. mLoginUserInfo must be set before any query runs.
 */
package com.fenlenia.mobile.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.collect.CollectInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.my.collect.CollectListRequest;
import com.fenlenia.mobile.net.my.collect.CollectListRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.CollectAdapter;
import com.fenlenia.mobile.ui.find.TrelateDetailAct;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectAct extends BaseTitleActivity implements PubXListView.IXListViewListener {
    /**
     * One-based page index: onRefresh resets it, onLoadMore raises it, and a failed later page
     * lowers it again.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    //我的收藏列表
    private List<CollectInfo> mList = new ArrayList<CollectInfo>();
    private LoginUserInfo mLoginUserInfo;
    private CollectAdapter mAdapter;

    @Override
    public String getTitleName() {
        return "收藏";
    }

    @Override
    public int getViewById() {
        return R.layout.act_collect;
    }

    @Override
    public void initExtras() {

    }

    @Override
    public void initViews() {
        mListView = (PubXListView) findViewById(R.id.list);
    }

    @Override
    public void initViewsValue() {

        // The login record stored under key "0"; its school id goes into every list request.
        mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");

        // The adapter holds this same mList instance, so queryData edits the list in place and
        // then calls notifyDataSetChanged.
        mAdapter = new CollectAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        initScrollView();
    }

    @Override
    public void initEvent() {
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CollectAct.this, TrelateDetailAct.class);
                // The click position indexes mList directly, so the list and the adapter must stay
                // in step.
                intent.putExtra("id",  mList.get(position).getDynamicId());
                startActivity(intent);
            }
        });


    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        queryData();
    }

    @Override
    public void onLoadMore(boolean isFooter) {

        // With pageSize 20, the threshold after page 1 is 1*19 = 19. Twenty items request page 2,
        // while fifteen items stop load-more without a request. After page 2 the threshold is 38.
        if (mList.size() >= pageNo * (pageSize - 1)) {
            pageNo++;
            queryData();
        } else {
            swipeLayout.setRefreshing(false);
            mListView.stopLoadMore(false);
        }
    }

    @Override
    protected void queryData() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        CollectListRequest request = new CollectListRequest();
        request.schoolId = mLoginUserInfo.getSchoolId();
        request.type = "0";
        request.page = pageNo;
        request.pageSize = pageSize;

        ParseBase mParseBase = new ParseBase(request, new CollectListRespone());

        factory.setParse(mParseBase);

        factory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                CollectListRespone resp = (CollectListRespone) respMsg;
                swipeLayout.setRefreshing(false);
                if (resp.code == 0) {
                    // Page 1 replaces the whole list, so a pull-to-refresh discards pages loaded
                    // earlier.
                    if (pageNo == 1) {
                        mList.clear();
                        mList.addAll(resp.info.getDataList());
                        //json数组为空，则取消上拉加载更多
                        if (mList.size() == 0) {
                            mListView.stopLoadMore(true);
                        } else {
                            mListView.stopLoadMore(false);
                        }

                    } else {
                        // On later pages an empty or null batch adds nothing and ends load-more.
                        if (resp.info.getDataList() != null && resp.info.getDataList().size() > 0) {
                            mList.addAll(resp.info.getDataList());
                        } else {
                            mListView.stopLoadMore(true);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(resp.msg);
                }
                // checkNoData gets a copy of the list, with false on this path and true in the
                // failure callback.
                checkNoData(new ArrayList<>(mList), false);
            }

            @Override
            public void getServerDatasFail(String error) {
                swipeLayout.setRefreshing(false);
                // Rolling back means the next onLoadMore asks for the page that just failed.
                if (pageNo > 1) {
                    pageNo--;
                    mListView.stopLoadMore(false);
                }
                checkNoData(new ArrayList<>(mList), true);
            }
        });
        factory.sendServerDatasFromNet();
    }
}
