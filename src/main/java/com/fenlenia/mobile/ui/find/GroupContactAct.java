/*
 * Lists the user's group chats, first from the group entries saved locally and then from the
 * server's group list. On setup, address entries of type 2 are copied into mList as GroupInfo
 * rows. queryData then asks the server and, on a good reply, replaces those rows. Tapping a row
 * opens ChatActivity in group mode and closes this screen. The right image opens AddGroupAct, and
 * an OK result from it starts a refresh.
 */
package com.fenlenia.mobile.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.easeui.model.AddrInfo;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.bean.GroupInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.find.GroupListRequest;
import com.fenlenia.mobile.net.find.GroupListResp;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.find.view.GroupContactAdapter;
import com.fenlenia.mobile.ui.im.ChatActivity;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

//分组列表
public class GroupContactAct extends BaseTitleActivity implements PubXListView.IXListViewListener {
	private GroupContactAdapter mAdapter;
	/**
	 * This is the same list object the adapter holds, so the clear/addAll in the server callback
	 * followed by notifyDataSetChanged updates the rows on screen.
	 */
	private List<GroupInfo> mList=new ArrayList<>();
	private LoginUserInfo mLoginUserInfo;
	@Override
	public String getTitleName() {
		return "群聊";
	}

	@Override
	public int getViewById() {
		return R.layout.act_group_contacts;
	}
	@Override
	protected boolean isShowRight() {
		return true;
	}
	@Override
	public void initViews() {
		mListView=(PubXListView)findViewById(R.id.list);
	}

	@Override
	public void initViewsValue() {
		mLoginUserInfo=MyUserMg.getInstance().queryLoginUserInfo("0");
		mImageRight.setImageResource(R.drawable.add_group_circle);
		// A login title of 1000 hides the create-group button, so those users can only open
		// existing groups.
		if(mLoginUserInfo.getTitle()==1000){
			mImageRight.setVisibility(View.GONE);
		}
		// Each locally stored entry of type 2 becomes one GroupInfo; the entry's nickname fills
		// both name and groupName.
		List<AddrInfo> mList1=MyUserMg.getInstance().getMyAddrInfoDB().findMyInfoByType(2);
		if(!mList1.isEmpty()){
			for(AddrInfo info1:mList1){
			GroupInfo info=new GroupInfo();
			info.setId(info1.getId());
			info.setName(info1.getNickName());
			info.setGroupName(info1.getNickName());
			info.setImgUrl(info1.getImgUrl());
			info.setImGroupId(info1.getImId());//此处imGroupId存的是聊天Id
			mList.add(info);
		}}
		mAdapter=new GroupContactAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		initScrollView();
	}

	@Override
	public void initEvent() {
		mImageRight.setOnClickListener(this);
		// Only pull-to-refresh is enabled, which is why onLoadMore is left empty.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent mIntent=new Intent(GroupContactAct.this, ChatActivity.class);
				// The chat is addressed by the row's imGroupId, and finish() keeps this list from
				// sitting under the chat screen.
				mIntent.putExtra("userId", mList.get(position).getImGroupId());
				mIntent.putExtra("chatType", 2);//群聊
				startActivity(mIntent);
				GroupContactAct.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==mImageRight) {//创建群
			Intent mIntent=new Intent(this,AddGroupAct.class);
			// 1025 is the request code that onActivityResult checks before refreshing.
			startActivityForResult(mIntent, 1025);
		}
	}

	@Override
	public void initExtras() {
	}

	@Override
	public void onLoadMore(boolean lastFlag) {
		
	}

	/**
	 * 查询群列表信息
	 */
	@Override
	protected void queryData() {
		queryGroup();
	}
	private void queryGroup(){
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		GroupListRequest request=new GroupListRequest();
		ParseBase mParseBase=new ParseBase(request, new GroupListResp());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				swipeLayout.setRefreshing(false);
				GroupListResp resp=(GroupListResp)respMsg;
				// Rows are replaced only when code is 0 and a data list came back; otherwise the
				// rows loaded earlier stay on screen.
				if(resp.code==0 && resp.info!=null && resp.info.getDataList()!=null){
					mList.clear();
					mList.addAll(resp.info.getDataList());
					mAdapter.notifyDataSetChanged();
				}
				// checkNoData gets a copy of mList, so the adapter's list is untouched; false here
				// versus true in the failure branch tells it which outcome occurred.
				checkNoData(new ArrayList<>(mList), false);
			}

			@Override
			public void getServerDatasFail(String  msg) {
				swipeLayout.setRefreshing(false);
				checkNoData(new ArrayList<>(mList), true);
			}
		});
		factory.sendServerDatasFromNet();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a group is created, the spinner is shown and onRefresh reloads the list from the
		// server.
		if (resultCode == Activity.RESULT_OK && requestCode==1025) {
			swipeLayout.setRefreshing(true);
			onRefresh();
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}

}
