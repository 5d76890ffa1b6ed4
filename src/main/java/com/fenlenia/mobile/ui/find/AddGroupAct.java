/*
 * Lets the user pick members and a group name, then asks the server to create a group chat. The
 * grid is driven by mList, which holds member entries followed by an add tile (isAdd 100) and,
 * once members exist, a remove tile (isAdd -100). Tapping a tile opens the picker or remover
 * screen for a result, and onActivityResult merges the returned list back in. Each change recounts
 * members through initGroupNo, and the submit click checks that count and the name field before
 * addGroup sends the request.
 */
package com.fenlenia.mobile.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.model.AddrInfo;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.AidInfo;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.find.AddGroupRequest;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.find.view.GoupAddGridView;
import com.fenlenia.mobile.widget.MyImgGridView;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建群组界面
 */
public class AddGroupAct extends BaseTitleActivity {

	private MyImgGridView gr_group_people;
	private GoupAddGridView mGoupAddGridView;
	/**
	 * Shared with the grid adapter and passed whole to the picker screens. Members are told apart
	 * from the two tiles by a non-null imId, since the tiles are built without setting one.
	 */
	private List<AddrInfo> mList = new ArrayList<AddrInfo>();
	private EditText group_name;
	private TextView tv_group_no;
	private RelativeLayout re_group_no;
	/**
	 * Number of entries with a non-null imId, kept current by initGroupNo. Submitting and opening
	 * the member-count row both require it to be above zero.
	 */
	int groupNo = 0;
	
	public String getTitleName() {
		return "创建群聊";
	}

	@Override
	public int getViewById() {
		return R.layout.act_group_add;
	}

	@Override
	public void initViews() {
		gr_group_people = (MyImgGridView) findViewById(R.id.gr_group_people);
		group_name = (EditText) findViewById(R.id.group_name);
		tv_group_no = (TextView) findViewById(R.id.tv_group_no);
		re_group_no= (RelativeLayout) findViewById(R.id.re_group_no);
	}

	@Override
	public void initViewsValue() {
		// The list starts with only the add tile, so the first tap on the grid opens the picker.
		final AddrInfo info = new AddrInfo();
		info.setIsAdd(100);
		mList.add(info);
		mGoupAddGridView = new GoupAddGridView(this, mList);
		this.gr_group_people.setAdapter(mGoupAddGridView);
		initGroupNo();
	}

	@Override
	public void initEvent() {
		re_group_no.setOnClickListener(this);
		this.gr_group_people
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int index, long id) {
						// Only the two tiles react; tapping a member does nothing. Request codes
						// 1026 and 1027 pick the matching branch in onActivityResult.
						if (mList.get(index).getIsAdd() == 100) {
							Intent mIntent = new Intent(AddGroupAct.this,
									GroupAddPeopleAct.class);
							mIntent.putExtra("list", (Serializable) mList);
							startActivityForResult(mIntent, 1026);
						} else if (mList.get(index).getIsAdd() == -100) {
							Intent mIntent = new Intent(AddGroupAct.this,
									GroupReducePeopleAct.class);
							mIntent.putExtra("list", (Serializable) mList);
							startActivityForResult(mIntent, 1027);
						}
					}
				});
	}
	
	private void initGroupNo() {
		groupNo = 0;
		for(AddrInfo info:mList) {
			if(!StringUtils.isNull(info.getImId())) {
				groupNo++;
			}
		}
		// Fills the group_no string resource with the fresh count, so the label always matches
		// mList after each change.
		tv_group_no.setText(this.getString(R.string.group_no,groupNo));
	}

	@Override
	public void initExtras() {
	}

	@Override
	protected void queryData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.next_submit) {
			if(groupNo == 0) {
				showToast("请添加群成员");
			}else {
				if( StringUtils.isNull(group_name.getText().toString())) {
					showToast("请填写群名称");
				}else {
					addGroup();
				}
			}
		}else if(v == re_group_no) {
			if(groupNo>0) {
				// Opens the picker with isShow set, to view the chosen members. It is started
				// without a result, so nothing from it changes mList.
				Intent mIntent = new Intent(this,GroupAddPeopleAct.class);
				mIntent.putExtra("list", (Serializable) mList);
				mIntent.putExtra("isShow", true);
				startActivity(mIntent);
			}else {
				showToast("请添加群成员");
			}
		}
	}

	private void addGroup() {
		toShowProgressMsg("正在创建...");
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		AddGroupRequest request = new AddGroupRequest();
		request.groupName = group_name.getText().toString();
		List<AidInfo> memList = new ArrayList<AidInfo>();
		for (AddrInfo info : mList) {
			if (!StringUtils.isNull(info.getImId())) {
				AidInfo mAidInfo = new AidInfo();
				// The server gets each member's id, while imId only decides whether an entry
				// counts as a member.
				mAidInfo.aid = info.getId();
				memList.add(mAidInfo);
			}
		}
		request.memList = memList;

		ParseBase mParseBase = new ParseBase(request, new PubRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				final PubRespone resp = (PubRespone) respMsg;
				if (resp.code == 0) {
					// On success the progress message stays up for 5000 ms before the toast,
					// RESULT_OK and finish run.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							toCloseProgressMsg();
							showToast("创建成功");
							Intent intent = new Intent();
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}, 5000);
				} else {
					toCloseProgressMsg();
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

	

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1026) {
				List<AddrInfo> tempList = (List<AddrInfo>) data
						.getSerializableExtra("list");
				if (tempList != null && !tempList.isEmpty()) {
					// With members present the list ends [..., add, remove], so inserting at size
					// - 2 puts new people before the add tile: [A, add, remove] has size 3 and
					// inserts at 1. Otherwise only the add tile is present, so new people go to
					// index 0 and the remove tile is appended for the first time.
					if (mList.size() > 1) {
						mList.addAll(mList.size() - 2, tempList);
					} else {
						mList.addAll(mList.size() - 1, tempList);
                        AddrInfo info = new AddrInfo();					
                        info.setIsAdd(-100);
						mList.add(info);
					}
					mGoupAddGridView.notifyDataSetChanged();
					initGroupNo();
				}
			} else if (requestCode == 1027) {
				List<AddrInfo> tempList = (List<AddrInfo>) data
						.getSerializableExtra("list");
				if (tempList != null && !tempList.isEmpty()) {
					// Each returned entry removes the first list entry with the same imId. The
					// break stops iterating mList right after that removal.
					for (AddrInfo temp : tempList) {
						for (AddrInfo info : mList) {
							if (temp.getImId().equals(info.getImId())) {
								mList.remove(info);
								break;
							}
						}
					}
					// Two entries left means only the add and remove tiles remain, so the remove
					// tile at the end is dropped, which restores the start state of a single add
					// tile.
					if (mList.size() == 2) {
						mList.remove(mList.size() - 1);
					}
					mGoupAddGridView.notifyDataSetChanged();
					initGroupNo();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
