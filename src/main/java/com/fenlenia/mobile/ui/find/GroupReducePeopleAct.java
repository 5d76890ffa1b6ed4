/*
 * Picks group members to remove, working in one of two modes set by the "isUpdate" extra. In the
 * normal mode, tapping rows toggles their chosen flag. The "确定" button then returns the chosen
 * members as the "list" result. In edit mode, each tap asks for confirmation and removes that
 * member on the server at once. Members the server removes are moved from mList to tempList, and
 * tempList is returned when the user leaves by back, left or right button.
 */
package com.fenlenia.mobile.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.easeui.model.AddrInfo;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.find.RemoveGroupMemberRequest;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.find.view.GroupAddPeopleAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 成员删除组件界面
public class GroupReducePeopleAct extends BaseTitleActivity implements PubXListView.IXListViewListener {
	private GroupAddPeopleAdapter mAdapter;
	private List<AddrInfo> mList = new ArrayList<>();
	/**
	 * tempList holds the members to report back: the chosen ones in normal mode, or those the
	 * server actually removed in edit mode.
	 */
	private List<AddrInfo> tempList = new ArrayList<>();
	private AddrInfo mAddrInfo;
	/** 是否能编辑 */
	private boolean isUpdate;
    private String groupId;

	@Override
	public String getTitleName() {
		return "删除人员";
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
		// Edit mode removes members one by one, so it shows no confirm label.
		return !isUpdate ? "确定" : "";
	}

	@Override
	public void initViewsValue() {
		mAdapter = new GroupAddPeopleAdapter(this, mList,false);
		mListView.setAdapter(mAdapter);
		initScrollView();
	}

	@Override
	public void initEvent() {
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		tv_right.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				if (isUpdate) {
					mAddrInfo = mList.get(position);
					showCancelEditDialog("您确定要删除 "+mAddrInfo.getNickName() +" 吗？");
				}else {
					mList.get(position).setChiose(!mList.get(position).isChiose());
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// In edit mode both title buttons just return the removals so far, and the early return
		// skips the base class's own click handling.
		if (isUpdate) {
			if(v.getId() == R.id.img_left) {
				deleteMember();
			}else if(v.getId() == R.id.tv_right){
				deleteMember();
			}
			return;
		}
		super.onClick(v);
		if(v.getId() == R.id.tv_right) {
			// A fresh list is built from the current flags on each confirm, so untoggled rows are
			// not carried over.
			tempList=new ArrayList<>();
			for (AddrInfo addrInfo : mList) {
				if (addrInfo.isChiose()) {
					tempList.add(addrInfo);
				}
			}
			deleteMember();
		}
	}

	@Override
	protected void dialogSure() {
		// The row tap saved the member in mAddrInfo before the dialog was shown; this removes that
		// member.
		if (isUpdate) {
			removeGroupMember(mAddrInfo);
		}
	}

	// 封装数据回调
	private void deleteMember() {
		Intent intent = new Intent();
		// The cast holds because tempList is always assigned an ArrayList in this class.
		intent.putExtra("list", (Serializable) tempList);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {//编辑模式下按返回键时将已删除的成员反馈回去
		if (isUpdate) {
			deleteMember();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void initExtras() {
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        groupId = getIntent().getStringExtra("groupId");
		mList = (List<AddrInfo>) getIntent().getSerializableExtra("list");
		if (mList!=null) {
			// The incoming list must have at least two entries; its last two are dropped before
			// display.
			mList.remove(mList.size()-1);
			mList.remove(mList.size()-1);
			for (AddrInfo addrInfo : mList) {
				// Flags are cleared so no member starts as chosen.
				addrInfo.setChiose(false);
			}
		}
	}
	/**移除组员*/
	private void removeGroupMember(final AddrInfo info){
		toShowProgressMsg("正在移除"+info.getNickName()+"...");
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		RemoveGroupMemberRequest request=new RemoveGroupMemberRequest();
		request.groupId=groupId;
		// The server is given the group id from the extras plus both the member's id and imId.
		request.id=info.getId();
		request.imId = info.getImId();
		ParseBase mParseBase=new ParseBase(request,new PubRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				PubRespone resp=(PubRespone)respMsg;
				if(resp.code==0){
					// Only a code-0 reply records the member as removed and takes its row off; any
					// other code just shows the server message.
					tempList.add(info);
					mList.remove(info);
					mAdapter.notifyDataSetChanged();
				}else{
					showToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String  msg) {
				toCloseProgressMsg();
				showToast(msg);
			}
		});
		factory.sendServerDatasFromNet();
	}

	@Override
	public void onLoadMore(boolean lastFlag) {

	}

	@Override
	public void queryData() {
		// There is nothing to load, so a pull only stops the spinner.
		swipeLayout.setRefreshing(false);
	}
}
