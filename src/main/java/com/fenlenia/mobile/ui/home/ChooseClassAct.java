/*
 * Lists the user's classes from the server for a choice and returns the picked class id and name
 * with RESULT_OK. Before it returns, it records the choice in the local class table for the
 * logged-in user, replacing any earlier record. queryData fills mListData, and the item click
 * reads from it.
 */
package com.fenlenia.mobile.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.homework.ClassInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.home.homework.ClassListRequest;
import com.fenlenia.mobile.net.home.homework.ClassListResponse;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.ChooseClassAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassAct extends BaseTitleActivity {

    private ChooseClassAdapter mAdapter;
    private List<ClassInfo> mListData = new ArrayList<ClassInfo>();
    /**
     * Optional id from the caller; it is passed to the adapter only when present.
     */
    private String did;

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
        mAdapter = new ChooseClassAdapter(this, mListData);
        if (did != null) {
            mAdapter.setDid(did);
        }
        mListView.setAdapter(mAdapter);
        initScrollView();
    }

    @Override
    public void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ClassInfo entity = mListData.get(i);

                // Looks up the logged-in user with key "0"; the uid found is used both to delete
                // earlier rows and to store the new one.
                LoginUserInfo mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
                // Deleting first keeps one stored class per user, so the insert below replaces the
                // earlier choice.
                ClassMg.getInstance().getClassDB().deleteInfoByUid(mLoginUserInfo.getUid());
                ClassMg.getInstance().getClassDB().insertInTransaction(entity.getName(),entity.getId(),mLoginUserInfo.getUid());

                Intent intent = new Intent();
                intent.putExtra("did", entity.getId());
                intent.putExtra("className", entity.getName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initExtras() {
        did = getIntent().getStringExtra("did");
    }

    @Override
    protected void queryData() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
        ClassListRequest request = new ClassListRequest();
        ParseBase mParseBase = new ParseBase(request, new ClassListResponse());
        factory.setParse(mParseBase);
        factory.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object respMsg) {
                // The spinner is stopped before the result is checked, so it stops on every reply.
                swipeLayout.setRefreshing(false);
                ClassListResponse resp = (ClassListResponse) respMsg;
                if (resp.code == 0) {
                    updateUi(resp);
                } else {
                    showToast(resp.msg);
                }
            }

            @Override
            public void getServerDatasFail(String error) {
                swipeLayout.setRefreshing(false);
                showToast(error);
            }
        });
        factory.sendServerDatasFromNet();
    }

    private void updateUi(ClassListResponse resp) {
        // An empty or null class list leaves the previous items on screen instead of clearing
        // them.
        if (resp.mList != null && resp.mList.size() > 0) {
            mListData.clear();
            mListData.addAll(resp.mList);
            mAdapter.setList(mListData);
        }
    }
}
