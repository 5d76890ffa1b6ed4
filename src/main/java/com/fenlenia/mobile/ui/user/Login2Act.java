/*
 * Lets the user pick one DNSInfo entry from a grid and logs in with it. Tapping a cell makes that
 * entry the checked one and remembers it. Tapping next points UrlConfig at the entry's non-SSL
 * URL, loads the saved dns token, stores the choice and calls userLogin with its eid and sid.
 */
package com.fenlenia.mobile.ui.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.bean.UserDnsInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.ui.user.view.ChildrenGridView;

import java.util.List;

/**
 * 登录
 */
public class Login2Act extends BaseLoginAct {

	private GridView gr_user_child;
	private ChildrenGridView mChildrenGridView;
	private DNSInfo dnsInfo;
	private UserDnsInfo info;
	private List<DNSInfo> mList;

	@Override
	public int getViewById() {
		return R.layout.act_login2;
	}

	@Override
	protected void initTopView() {
		

	}

	@Override
	public void initViews() {
		gr_user_child=(GridView)findViewById(R.id.gr_user_child);
		
		// Filling values here binds the grid adapter right after the grid view is found.
		initViewsValue();
	}

	@Override
	public void initExtras() {
		mobile=getIntent().getStringExtra("mobile");
		imPassword=getIntent().getStringExtra("imPassword");
		isChange=getIntent().getBooleanExtra("isChange", false);
	}

	@Override
	public void initEvent() {
		gr_user_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				checkedHead(position);
			}
		});
	}

	/**
	 * Unchecks the first checked item found, checks the tapped one and keeps it in dnsInfo for
	 * onClick. For example, with item 2 checked, tapping 4 leaves only 4 checked.
	 */
	private void checkedHead(int pos) {
		dnsInfo=mList.get(pos);
		for (DNSInfo dnsInfo : mList) {
			if (dnsInfo.isCheckd()) {
				dnsInfo.setCheckd(false);
				break;
			}
		}
		dnsInfo.setCheckd(true);
		mChildrenGridView.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initViewsValue() {
		// The grid items come from the user record stored under key "1001".
		info=MyUserMg.getInstance().queryUserDnsInfo("1001");
		mList = info.getEmpList();
		mChildrenGridView = new ChildrenGridView(this,mList);
		gr_user_child.setAdapter(mChildrenGridView);
		
	}

	@Override
	public void onClick(View v) {
			if (v.getId() == R.id.next_slep) {
				// dnsInfo stays null until a cell is tapped, so login cannot proceed without a
				// choice.
				if(dnsInfo==null){
					showToastShort("请选择");
					return;
				}
				toShowProgressMsg("正在登录...");
				// The base URL and token are set before userLogin builds its request.
				UrlConfig.setPubUrl(dnsInfo.getNoSslUrl());
				UrlConfig.token=SharedPrefUtil.getInstance(this).getPfString("dnstoken", "");
				MyUserMg.getInstance().insertInTransaction("dns", dnsInfo);
				userLogin(dnsInfo.getEid(),dnsInfo.getSid());
			}
	}
}
