/*
 * Handles group members in three modes chosen by intent flags. With isShow, it lists the members
 * passed in "list" read-only, with no confirm button. Otherwise it loads the address book from the
 * server, leaving out IM ids already in "list" and the logged-in user, and rows toggle as a
 * multi-select. Confirm gathers the checked rows into tempList. With isUpdate it needs at least
 * one row and posts them to groupId before returning them; without it, it returns them directly as
 * the result.
 */
package com.fenlenia.mobile.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.easeui.model.AddrInfo;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.AidInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.find.AddGroupMemberRequest;
import com.fenlenia.mobile.net.find.AddrListRequest;
import com.fenlenia.mobile.net.find.AddrListRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.find.view.GroupAddPeopleAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *** 群组邀请人
 */
public class GroupAddPeopleAct extends BaseTitleActivity implements PubXListView.IXListViewListener{

	private List<AddrInfo> mList = new ArrayList<>();
	/**
	 * Holds the incoming "list" extra at first and is overwritten with the checked rows when
	 * confirm is pressed.
	 */
	private List<AddrInfo> tempList;
	private GroupAddPeopleAdapter mAdapter;
	private boolean isUpdate,isShow;//是否是编辑
	private String groupId;
	/**
	 * Used as a set of IM ids already in the group; each key maps to itself and the code tests
	 * only whether the value is non-null.
	 */
	private HashMap<String, String> addMap = new HashMap<>();
	private LoginUserInfo mLoginUserInfo;
	
	
	@Override
	public String getTitleName() {
		// Depends on isShow, which initExtras reads from the intent.
		return isShow?"全部群成员":"选择人员";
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
	public String getRightName() {
		// An empty label in show mode leaves no confirm action.
		return isShow?"":"确定";
	}

	@Override
	public void initViewsValue() {
		mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
		mAdapter = new GroupAddPeopleAdapter(this,mList,isShow);
		mListView.setAdapter(mAdapter);
		initScrollView();
	}

	@Override
	public void initEvent() {
		tv_right.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row toggles on its own, so any number of rows can be selected.
				mList.get(position).setChiose(!mList.get(position).isChiose());
				mAdapter.notifyDataSetChanged();
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_right:
			// Rebuilt on every press, in list order.
			tempList = new ArrayList<>();
			for (AddrInfo info : mList) {
				if(info.isChiose()){
					tempList.add(info);
				}
			}
			// Outside update mode the selection is returned even when it is empty.
			if(isUpdate){
				if(tempList.isEmpty()){
					showToast("请选择联系人");
					return;
				}
				removeGroupMember();
			}else{
				addMember();
			}
			break;

		default:
			break;
		}
		
	}
	
	private void addMember() {
		Intent intent = new Intent();
		// ArrayList implements Serializable, which the cast relies on.
		intent.putExtra("list", (Serializable) tempList);
		// -1 is Activity.RESULT_OK.
		setResult(-1, intent);
		finish();
	}
	
	@Override
	public void initExtras() {
		// May be null when the caller passes no list; the id map is then left empty.
		tempList = (List<AddrInfo>) getIntent().getSerializableExtra("list");
		if(tempList!=null&&!tempList.isEmpty()){
			for (AddrInfo info : tempList) {
				addMap.put(info.getImId(), info.getImId());
			}
		}
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		groupId = getIntent().getStringExtra("groupId");
		isShow = getIntent().getBooleanExtra("isShow", false);
	}
	
	@Override
	public void onLoadMore(boolean lastFlag) {}
	
	@Override
	public void queryData() {
		// Show mode builds the list from the incoming members only, keeps those with an IM id and
		// makes no request.
		if(isShow){
			mList.clear();
			swipeLayout.setRefreshing(false);
			for (AddrInfo mInfo : tempList) {
				if(!StringUtils.isNull(mInfo.getImId())){
					mList.add(mInfo);
				}
			}
			mAdapter.notifyDataSetChanged();
			return;
		}
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		AddrListRequest request = new AddrListRequest();
		request.did = mLoginUserInfo.getDid();

		ParseBase mParseBase = new ParseBase(request, new AddrListRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			
			@Override
			public void getServerDatasSussess(Object respMsg) {
				swipeLayout.setRefreshing(false);
				AddrListRespone resp = (AddrListRespone) respMsg;
				if(resp.code == 0){
					mList.clear();
					for (AddrInfo info : resp.info.getDataList()) {
						// Example: if "list" held IM id "u1", a server entry with "u1" is skipped.
						if(addMap.get(info.getImId())!=null){
							continue;
						}
						if(mLoginUserInfo.getImId().equals(info.getImId())){
							continue;
						}
						if(StringUtils.isNull(info.getNickName())){
							// A blank nickname is replaced with a fixed placeholder label before
							// the row is added.
							info.setNickName("匿名");
						}
						mList.add(info);
					}
					mAdapter.notifyDataSetChanged();
				}
				// The no-data check runs on a copy of the list even when the code is nonzero.
				checkNoData(new ArrayList<>(mList), false);
			}

			@Override
			public void getServerDatasFail(String error) {
				swipeLayout.setRefreshing(false);
				checkNoData(new ArrayList<>(mList), true);
			}
		});
		factory.sendServerDatasFromNet();
	}
	
	/**
	 ** 添加群成员
	 */
	private void removeGroupMember() {

		toShowProgressMsg("正在添加...");

		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);

		AddGroupMemberRequest request = new AddGroupMemberRequest();
		request.groupId = groupId;
		// The group request carries each contact's getId value, not its IM id.
		List<AidInfo> memList = new ArrayList<>();
		AidInfo mAidInfo;
		for (AddrInfo info : tempList) {
			mAidInfo = new AidInfo();
			mAidInfo.aid = info.getId();
			memList.add(mAidInfo);
		}
		request.memList = memList;

		ParseBase mParseBase = new ParseBase(request, new PubRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {

			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				PubRespone resp = (PubRespone) respMsg;
				if (resp.code == 0) {
					showToast("添加成功");
					// Returns the selection to the caller and closes only after the server accepts
					// it; on any other code the screen stays open.
					addMember();
				} else {
					showToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String error) {
				toCloseProgressMsg();
				showToast(error);
			}
		});
		factory.sendServerDatasFromNet();

	}
	
}
