/*
 * Shows a paged list of homework for one class id (did), and tapping an item opens its detail
 * screen. initViews looks up a right by the user's title to choose the mode. Without that right,
 * did comes from the login record and the publish button is hidden. With it, did comes from the
 * class record keyed by the user's uid, and the title becomes a class chooser. queryData sends the
 * page number, page size and did. updateUi replaces the list on page 1, appends on later pages,
 * and advances the page only after a non-empty page arrives. Refreshing, publishing (1234) and
 * choosing a class (1235) each reset to page 1 before querying.
 */
package com.fenlenia.mobile.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.homework.ClassInfo;
import com.fenlenia.mobile.bean.homework.HomeworkInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyRightMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.home.homework.HomeworkListRequest;
import com.fenlenia.mobile.net.home.homework.HomeworkListResponse;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.HomeworkListAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 作业列表
 */
public class HomeworkListAct extends BaseTitleActivity implements PubXListView.IXListViewListener {

    private HomeworkListAdapter mAdapter;
    /**
     * The adapter shares this list, so it is changed in place and then notifyDataSetChanged is
     * called instead of replacing it.
     */
    private List<HomeworkInfo> mListData = new ArrayList<>();
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The page the next query asks for, starting at 1. Only updateUi advances it.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * The class filter sent with each query. It stays null in teacher mode when no class record
     * exists.
     */
    private String did = null;

    @Override
    public String getTitleName() {
        return "作业列表";
    }

    @Override
    protected boolean isShowRight() {
        return true;
    }

    @Override
    public int getViewById() {
        return R.layout.act_homework_list;
    }

    @Override
    public void initExtras() {

    }

    @Override
    public void initViews() {
        initScrollView();
        // The rights check below reads mUser.getTitle(), so a stored login record for "0" is
        // expected here.
        mUser = MyUserMg.getInstance().queryLoginUserInfo("0");
        mListView = (PubXListView) findViewById(R.id.list);
        mListView.setXListViewListener(this);
        // Lets onLoadMore fire, which requests whatever pageNo currently holds.
        mListView.setPullLoadEnable(true);
        mImageRight.setImageResource(R.drawable.notice_write);
        // A false result here selects the non-teacher path.
        if (!MyRightMg.getInstance().getMyRightDB().findById("b1", mUser.getTitle())) {
            mImageRight.setVisibility(View.GONE);
            LoginUserInfo info = MyUserMg.getInstance().queryLoginUserInfo("0");
            did = info.getDid();
        } else {
            mImageRight.setVisibility(View.VISIBLE);
            initTeacher();
        }
    }

    //教师：取该老师的班级did，标题可点击切换班级
    private void initTeacher() {
        LoginUserInfo info = MyUserMg.getInstance().queryLoginUserInfo("0");
        // If no class record matches the uid, did keeps its previous value, which is null on first
        // entry.
        ClassInfo classInfo = ClassMg.getInstance().getClassDB().findById(info.getUid());
        if (classInfo != null) {
            did = classInfo.getId();
        }
        mTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bangji), null);
        mTitle.setCompoundDrawablePadding(15);
        // Only the teacher path makes the title clickable, and onClick then opens ChooseClassAct.
        mTitle.setOnClickListener(this);
    }

    @Override
    public void initViewsValue() {
        mAdapter = new HomeworkListAdapter(this, mListData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomeworkListAct.this, HomeworkAct.class);
                // Passes the tapped item's id under the key that HomeworkAct reads.
                intent.putExtra("homeworkId", mListData.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initEvent() {
        mImageRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mImageRight) {
            Intent intent = new Intent(this, HomeworkPublishAct.class);
            // Request code 1234 lets onActivityResult recognise a return from publishing.
            startActivityForResult(intent, 1234);
        } else if (v == mTitle) {
            Intent intent = new Intent(this, ChooseClassAct.class);
            // The current did is passed only when it is non-empty.
            if (!StringUtils.isEmpty(did)) {
                intent.putExtra("did", did);
            }
            startActivityForResult(intent, 1235);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying right away empties the list before the reply arrives.
        mListData.clear();
        mAdapter.notifyDataSetChanged();
        pageNo = 1;
        queryData();
    }

    @Override
    public void onLoadMore(boolean flag) {
        // A failed or empty page leaves pageNo unchanged, so the next load asks for the same page
        // again.
        queryData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1234) {
                // After publishing, the list reloads from the first page, where updateUi clears
                // the old items.
                pageNo = 1;
                queryData();
            } else if (requestCode == 1235) {
                pageNo = 1;
                // pageNo is reset even when no did comes back, but the query only reruns when one
                // does.
                String didString = data.getStringExtra("did");
                String className = data.getStringExtra("className");
                if (didString != null) {
                    this.did = didString;
                    queryData();
                }
                if (className != null) {
                    // For example, a className of "Class 1" sets the title to "Class 1作业".
                    mTitle.setText(className + "作业");
                }
            }
        }
    }

    private String getBeginDate() {
        return mFormat.format(new Date());
    }

    private String getEndDate() {
        return mFormat.format(new Date());
    }

    @Override
    protected void queryData() {
        ServerProxyMgJsonFactory mServerProxyMgJsonFactory = new ServerProxyMgJsonFactory(this);
        HomeworkListRequest request = new HomeworkListRequest();
        request.page = pageNo;
        request.pageSize = pageSize;
        request.did = did;
        ParseBase mParseBase = new ParseBase(request, new HomeworkListResponse());
        mServerProxyMgJsonFactory.setParse(mParseBase);
        mServerProxyMgJsonFactory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object obj) {
                swipeLayout.setRefreshing(false);
                HomeworkListResponse response = (HomeworkListResponse) obj;
                if (response.code == 0) {
                    updateUi(response);
                } else {
                    showToast(response.msg);
                }
                // A copy is passed, so checkNoData cannot change mListData. The flag is false on
                // success and true on failure.
                checkNoData(new ArrayList<>(mListData), false);
            }

            @Override
            public void getServerDatasFail(String msg) {
                swipeLayout.setRefreshing(false);
                showToast(msg);
                checkNoData(new ArrayList<>(mListData), true);
            }
        });
        mServerProxyMgJsonFactory.sendServerDatasFromNet();
    }

    private void updateUi(HomeworkListResponse response) {
        // Page 1 replaces instead of appending, which covers refresh, publish and class changes.
        if (pageNo == 1) {
            mListData.clear();
        }
        // A null info still triggers notifyDataSetChanged but leaves pageNo and the load-more
        // state untouched.
        if (null != response.info) {
            if (response.info.getDataList() != null) {
                mListData.addAll(response.info.getDataList());
            }
            // For example, if page 2 returns 10 items, pageNo becomes 3 and stopLoadMore gets
            // false. If it returns an empty list, stopLoadMore gets true and pageNo stays 2.
            if (response.info.getDataList() != null && response.info.getDataList().size() != 0) {
                pageNo += 1;
                mListView.stopLoadMore(false);
            } else {
                mListView.stopLoadMore(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
