/*
 * Shows a paged list of posts tied to the logged-in user, loaded from the server by pages of
 * pageSize. The did sent with each request is looked up in the class table by the user's uid. A
 * refresh resets pageNo to 1 and rebuilds the list, while load-more appends the next page. If a
 * request fails, pageNo is stepped back so the same page is asked for again next time. Tapping a
 * row opens TrelateDetailAct with that post's dynamicId.
 */
package com.fenlenia.mobile.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.collect.CollectInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.find.RelateListRequest;
import com.fenlenia.mobile.net.find.RelateListRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.CollectAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

//与我有关的动态列表
public class MyTtrelateAct extends BaseTitleActivity implements PubXListView.IXListViewListener {
	private String did;
	private int pageNo=1;
	private int pageSize=20;
    /**
     * flag is never changed in this class, so every request sends 0.
     */
    private int flag=0;
	private CollectAdapter mAdapter;
	private List<CollectInfo> mList=new ArrayList<>();
	private LoginUserInfo mLoginUserInfo;
	@Override
	public String getTitleName() {
		return "与我有关";
	}

	@Override
	public int getViewById() {
		return R.layout.act_collect;
	}

	@Override
	public void initViews() {
		mListView=(PubXListView)findViewById(R.id.list);
	}

	@Override
	public void initViewsValue() {
		 mLoginUserInfo=MyUserMg.getInstance().queryLoginUserInfo("0");
		 mAdapter=new CollectAdapter(this,mList);
		 mListView.setAdapter(mAdapter);
		 // did comes from the class record whose key is the user's uid, and every page request
		 // depends on it.
		 did=ClassMg.getInstance().getClassDB().findById(mLoginUserInfo.getUid()).getId();
		 initScrollView();
	}

	@Override
	public void initEvent() {
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);	
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent=new Intent(MyTtrelateAct.this,TrelateDetailAct.class);
				intent.putExtra("id", mList.get(position).getDynamicId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void initExtras() {

	}

	@Override
	public void onRefresh() {
		pageNo=1;
		queryData();
	}

	@Override
	public void onLoadMore(boolean lastFlag) {
		// Another page is asked for only if the list looks full: with pageSize 20 and pageNo 1 the
		// limit is 1*19 = 19, so 20 rows load page 2 while 15 rows stop here.
		if(mList.size()>=pageNo*(pageSize-1)){
			pageNo++;
			queryData();
		}else{
			swipeLayout.setRefreshing(false);
			mListView.stopLoadMore(false);
		}
	}

	/**
	 * 获得我的动态
	 */
	@Override
	protected void queryData() {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		RelateListRequest request=new RelateListRequest();
		request.did=did;
		request.page=pageNo;
		request.pageSize=pageSize;
		request.flag=flag;
		ParseBase mParseBase=new ParseBase(request, new RelateListRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				RelateListRespone resp=(RelateListRespone)respMsg;
				swipeLayout.setRefreshing(false);
				if(resp.code==0){					
					// Page 1 replaces the whole list; stopLoadMore gets true only when the page
					// came back empty.
					if(pageNo == 1){//初始化
						mList.clear();
						mList.addAll(resp.info.getDataList());
						if(mList.size()==0){
							mListView.stopLoadMore(true);
						}else{
							mListView.stopLoadMore(false);
						}
					}else{
						// Later pages are appended only when they carry rows, and an empty page
						// passes true to stopLoadMore.
						if(resp.info.getDataList() != null && resp.info.getDataList().size()>0){
							mList.addAll(resp.info.getDataList());
							mListView.stopLoadMore(false);
						}else{
							mListView.stopLoadMore(true);
						}
					}
					mAdapter.notifyDataSetChanged();
				}else{
					showToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String  msg) {
				swipeLayout.setRefreshing(false);
				// Stepping back undoes the increment made in onLoadMore, so the failed page is
				// asked for again; a failed page 1 needs no change.
				if(pageNo>1){
					pageNo--;
					mListView.stopLoadMore(false);
				}
				showToast(msg);
			}
		});
		factory.sendServerDatasFromNet();
	}
}
