/*
 * Lists classes for the user to pick and returns the choice to the calling activity. The boolean
 * "type" extra decides which list request is sent, and both replies are parsed as
 * CheckClassListResponse. A tap sends back did, type and className with RESULT_OK and closes the
 * screen.
 */
package com.fenlenia.mobile.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.bean.checkon.CheckClassInfo;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.home.checkon.CheckClassListRequest;
import com.fenlenia.mobile.net.home.checkon.CheckClassListResponse;
import com.fenlenia.mobile.net.home.checkon.ClassListRequest;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.ChooseCheckClassAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择班级
 * */
public class ChooseCheckClassAct extends BaseTitleActivity {
    private ChooseCheckClassAdapter mAdapter;
    private List<CheckClassInfo> mListData = new ArrayList<CheckClassInfo>();
    /**
     * The "did" passed in by the caller, handed to the adapter in initViewsValue.
     */
    private String did;
    /**
     * Read from the boolean "type" extra; when it is true, queryData sends ClassListRequest
     * instead of CheckClassListRequest.
     */
    private boolean isCard;

    @Override
    public String getTitleName() {
        return "选择班级";
    }

    @Override
    public int getViewById() {
        return R.layout.act_add_receiver;
    }

    @Override
    public void initViews() {
        mListView = (PubXListView) findViewById(R.id.list);
    }

    @Override
    public void initViewsValue() {
        mAdapter = new ChooseCheckClassAdapter(this, mListData);
        mAdapter.setDid(did);
        mListView.setAdapter(mAdapter);
        initScrollView();
    }

    @Override
    public void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is used directly as an index into mListData, the list the
                // adapter shows.
                CheckClassInfo checkClassInfo = mListData.get(i);
                Intent intent = new Intent();
                intent.putExtra("did", checkClassInfo.getDid());
                intent.putExtra("type", checkClassInfo.getType());
                intent.putExtra("className", checkClassInfo.getClassName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initExtras() {
        did = getIntent().getStringExtra("did");
        isCard = getIntent().getBooleanExtra("type",false);
    }

    @Override
    protected void queryData() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        BaseRequest request ;
        // Both request types share one response parser, so their replies must have the same
        // layout.
        if(isCard)
            request = new ClassListRequest();
        else
            request = new CheckClassListRequest();
        ParseBase mParseBase = new ParseBase(request, new CheckClassListResponse());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                // The refresh spinner is stopped on both success and failure, so a pull-to-refresh
                // never stays spinning.
                swipeLayout.setRefreshing(false);
                CheckClassListResponse resp = (CheckClassListResponse) respMsg;
                if (resp.code == 0) {
                    updateUi(resp);
                } else {
                    showToast(resp.msg);
                }
            }

            @Override
            public void getServerDatasFail(String error) {
                showToast(error);
                swipeLayout.setRefreshing(false);
            }
        });
        factory.sendServerDatasFromNet();
    }

    private void updateUi(CheckClassListResponse resp) {
        // The data is replaced only when the reply has at least one class; an empty or null list
        // keeps what is already shown.
        if (resp != null && resp.mList != null && resp.mList.size() > 0) {
            mListData.clear();
            mListData.addAll(resp.mList);
            mAdapter.setList(mListData);
        }
    }
}
