/*
 * Shows one chat group's details. The owner can edit the name, notice and avatar, dissolve the
 * group, and open the add and remove member screens; other members can only view the group and
 * leave it. The group id arrives as an intent extra, and queryData fetches the members.
 * initGroupInfo then turns the response into the shared mList, the isOwner and myId values and the
 * form contents. mList feeds both the grid adapter and the member count, and for the owner it also
 * holds two action entries at its end. Saving either calls settingGroup directly or first uploads
 * a new avatar, whose result then continues the save.
 */
package com.fenlenia.mobile.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.model.AddrInfo;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.GroupInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.find.DeleteGroupRequest;
import com.fenlenia.mobile.net.find.GroupMemberListRequest;
import com.fenlenia.mobile.net.find.GroupMemberListRespone;
import com.fenlenia.mobile.net.find.GroupSetRequest;
import com.fenlenia.mobile.net.find.RemoveGroupMemberRequest;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.ui.find.view.GoupAddGridView;
import com.fenlenia.mobile.widget.MyImgGridView;
import com.fenlenia.mobile.widget.PopBottomDialog;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SettingGroupAct extends CameraVideoActivity {

	private MyImgGridView gr_group_people;
	private EditText group_name;
	private TextView tv_group_no;
	private EditText tv_group_notice;
	private ImageView iv_group_head;
	private Button next_submit;
	/**
	 * Backs the member grid adapter and is refilled in place by initGroupInfo, so the adapter
	 * keeps the same list object; the whole list, action entries included, is also passed to the
	 * member screens.
	 */
	private List<AddrInfo> mList = new ArrayList<AddrInfo>();
	private String groupId; // 群组ID
	/**
	 * Group member id of the logged-in user, found in initGroupInfo and sent by removeGroupMember
	 * when leaving.
	 */
	private String myId;
	private RelativeLayout re_group_no;
	private LoginUserInfo mLoginUserInfo;
	private boolean isUpdate = false;
	// 是否是群主
	private boolean isOwner = false;
	private GoupAddGridView mGoupAddGridView;

	/**
	 * Latest group response; it stays null until the first successful fetch, which
	 * removeGroupMember checks before leaving.
	 */
	private GroupInfo info;

	@Override
	public String getTitleName() {
		return "群信息";
	}

	@Override
	public int getViewById() {
		return R.layout.act_group_setting;
	}

	@Override
	public void initViews() {
		gr_group_people = (MyImgGridView) findViewById(R.id.gr_group_people);
		group_name = (EditText) findViewById(R.id.group_name);
		tv_group_no = (TextView) findViewById(R.id.tv_group_no);
		tv_group_notice = (EditText) findViewById(R.id.tv_group_notice);
		iv_group_head = (ImageView) findViewById(R.id.iv_group_head);
		next_submit = (Button) findViewById(R.id.next_submit);
		re_group_no = (RelativeLayout) findViewById(R.id.re_group_no);
	}

	@Override
	public void initViewsValue() {
		// The login user's imId is later compared against each member to find the owner and the
		// current user.
		mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
		mGoupAddGridView = new GoupAddGridView(this, mList);
		gr_group_people.setAdapter(mGoupAddGridView);
		// The count shows 0 until the members load, and while groupNo is 0 the save check refuses
		// to submit.
		initGroupNo();
		initScrollView();

	}

	private void initGroupInfo() {
		// Clearing first makes a refresh replace the members and the earlier action entries
		// instead of appending to them.
		mList.clear();
		mList.addAll(info.getMemList());
		for (AddrInfo addr : info.getMemList()) {
			// Only the owner entry gets the anonymous nickname fallback; other members keep
			// whatever nickname arrived.
			if (addr.getIsOwner() == 1) {
				if (addr.getImId().equals(mLoginUserInfo.getImId())) {
					isOwner = true;
				}
				if (StringUtils.isNull(addr.getNickName())) {
					addr.setNickName("匿名");
				}
			}
			if (addr.getImId().equals(mLoginUserInfo.getImId())) {
				// 自Id
				myId = addr.getId();
			}

		}
		group_name.setText(info.getGroupName());
		tv_group_notice.setText(info.getGroupNotice());
		if (!StringUtils.isNull(info.getImgUrl())) {
			// Seeds filePath with the current image key, so a save without a new avatar sends the
			// existing one again.
			filePath = info.getImgUrl();
			ImageUtils.displayHeardImage(UrlConfig.qiniuUrl + info.getImgUrl(),
					iv_group_head);
		}
		// The two action entries are appended only for the owner: isAdd 100 opens the add screen
		// and -100 opens the remove screen from the grid click handler. For 3 members mList
		// becomes 5 entries, while the count still shows 3.
		if (isOwner) {
			AddrInfo info1 = new AddrInfo();
			info1.setIsAdd(100);
			mList.add(info1);
			AddrInfo info2 = new AddrInfo();
			info2.setIsAdd(-100);
			mList.add(info2);

			next_submit.setText("解散群");

			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText("保存");
		} else {
			group_name.setFocusable(false);
			tv_group_notice.setHint("");
			tv_group_notice.setFocusable(false);
		}
		mGoupAddGridView.notifyDataSetChanged();
		initGroupNo();
	}

	@Override
	public void initEvent() {
		iv_group_head.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		re_group_no.setOnClickListener(this);
		group_name.setOnClickListener(this);
		tv_group_notice.setOnClickListener(this);
		next_submit.setOnClickListener(this);

		gr_group_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i,
					long arg3) {
				// Ordinary member cells carry neither marker and do nothing when tapped. The
				// request codes 1026 and 1027 are matched in onActivityResult to reload the list.
				if (mList.get(i).getIsAdd() == 100) { // 添加
					Intent mIntent = new Intent(SettingGroupAct.this,
							GroupAddPeopleAct.class);
					mIntent.putExtra("list", (Serializable) mList);
					mIntent.putExtra("isUpdate", true);
					mIntent.putExtra("groupId", groupId);
					startActivityForResult(mIntent, 1026);
				} else if (mList.get(i).getIsAdd() == -100) { // 删除
					Intent mIntent = new Intent(SettingGroupAct.this,
							GroupReducePeopleAct.class);
					mIntent.putExtra("list", (Serializable) mList);
					mIntent.putExtra("isUpdate", true);
					mIntent.putExtra("groupId", groupId);
					startActivityForResult(mIntent, 1027);
				}

			}
		});
	}

	/**
	 * Number of real members in mList, also read by the save check in onClick.
	 */
	int groupNo = 0;

	/**
	 * Counts only entries with a non-empty imId. The action entries never get an imId here, so
	 * members A, B and C plus the two actions give 3, shown through the group_no string resource.
	 */
	private void initGroupNo() {
		groupNo = 0;
		for (AddrInfo info : mList) {
			if (!StringUtils.isNull(info.getImId())) {
				groupNo++;
			}
		}
		tv_group_no.setText(getString(R.string.group_no, groupNo));
	}

	@Override
	public void initExtras() {
		groupId = getIntent().getStringExtra("groupId");
	}

	@Override
	protected void queryData() {
		// Fetches the group with its members. Both outcomes stop the pull-to-refresh spinner; only
		// code 0 rebuilds the screen, and any other code shows the server message.
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		GroupMemberListRequest request = new GroupMemberListRequest();
		request.groupId = groupId;
		ParseBase mParseBase = new ParseBase(request,
				new GroupMemberListRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {

			@Override
			public void getServerDatasSussess(Object respMsg) {
				swipeLayout.setRefreshing(false);
				GroupMemberListRespone resp = (GroupMemberListRespone) respMsg;
				if (resp.code == 0) {
					info = resp.info;
					initGroupInfo();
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_right) {
			// Save path: it needs loaded members and a non-empty name. If a new avatar was picked
			// (headImg set), it is uploaded first and uploadResult finishes the save; otherwise
			// settingGroup runs at once with the existing filePath.
			if (groupNo == 0) {
				showToast("请添加群成员");
			} else if (StringUtils.isNull(group_name.getText().toString())) {
				showToast("请填写群名称");
			} else {
				toShowProgressMsg("正在提交...");
				if (StringUtils.isNull(headImg)) {
					settingGroup();
				} else {
					uploadQiniuFile(headImg);
				}
			}

		} else if (v.getId() == R.id.next_submit) {
			// The button does nothing until members have loaded. The confirm text here, and the
			// action in dialogSure, depend on ownership.
			if (mList.size() > 0) {
				if (isOwner) {
					showCancelEditDialog("您确定要删除群吗？");
				} else {
					showCancelEditDialog("您确定要退出群吗？");
				}
			}
		} else if (v == re_group_no) {
			if (mList.size() > 0) {
				Intent mIntent = new Intent(SettingGroupAct.this,
						GroupAddPeopleAct.class);
				mIntent.putExtra("list", (Serializable) mList);
				mIntent.putExtra("isShow", true);
				startActivity(mIntent);

			} else {
				showToast("请添加群成员");
			}

		} else if (v == group_name) {
			// Non-owners only get a hint here, since initGroupInfo already made their fields
			// non-focusable; owners need no handling.
			if (!isOwner) {
				showToast("只有群主才能修改群名");
				return;
			}
		} else if (v == tv_group_notice) {
			if (!isOwner) {
				showToast("只有群主才能修改群公告");
				return;
			}
		} else if (v == iv_group_head) {
			if (!isOwner) {
				showToast("只有群主才能修改群头像");
				return;
			}
			showDialog();
		}

	}

	@Override
	protected void dialogSure() {
		// The owner dissolves the whole group and anyone else leaves it. removeGroupMember shows
		// its own progress message, so only this branch shows one here.
		if (isOwner) {
			toShowProgressMsg("正在提交...");
			deleteGroup();
		} else {
			removeGroupMember();
		}

	}

	private PopBottomDialog mPopBottomDialog;

	private void showDialog() {
		mPopBottomDialog = new PopBottomDialog(
				SettingGroupAct.this, new PopBottomDialog.OnCallBackResult() {

					@Override
					public void result(boolean falg, int value) {
						// Value 2 starts the camera and 3 the single-image picker; the chosen path
						// comes back through cameraResult or chioseImgResult into showImg.
						mPopBottomDialog.dismiss();
						if (falg) {
							if (value == 2) {
								startCamera();
							} else if (value == 3) {
								startChios(1);
							}
						}
					}
				}, true);
		mPopBottomDialog.show();
	}

	/**
	 * Local path of a newly picked avatar that is not yet uploaded; while it is empty, saving
	 * skips the upload.
	 */
	private String headImg;
	/**
	 * Image key sent as groupImg: the group's current key at first, replaced by the key from a
	 * successful upload.
	 */
	private String filePath;

	private void showImg(String headImg) {
		this.headImg = headImg;
		ImageUtils.displayImage("file://" + headImg, iv_group_head);
	}

	@Override
	protected void cameraResult(String camerPath) {
		showImg(camerPath);
	}

	@Override
	protected void chioseImgResult(List<String> mSelectedImage) {
		// Only the first selected image is used, matching the picker opened with a limit of 1.
		showImg(mSelectedImage.get(0));

	}

	@Override
	protected void uploadResult(boolean isOk, String filePath) {
		// On failure the save is abandoned, and the progress message shown in onClick is closed
		// here.
		if (isOk) {
			this.filePath = filePath;
			settingGroup();
		} else {
			toCloseProgressMsg();
			showToast("头像上传失败");
		}

	}

	private void settingGroup() {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		GroupSetRequest request = new GroupSetRequest();
		request.groupName = group_name.getText().toString();
		request.groupNotice = tv_group_notice.getText().toString();
		// Stays null when the group had no image and none was picked.
		request.groupImg = filePath;
		request.schoolId = mLoginUserInfo.getSchoolId();
		request.groupId = groupId;
		ParseBase mParseBase = new ParseBase(request, new PubRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {

			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				PubRespone resp = (PubRespone) respMsg;
				if (resp.code == 0) {
					showToast("编辑成功");
					finish();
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

	/**
	 * 移除群成员
	 */
	private void removeGroupMember() {
		if (info != null) {
			toShowProgressMsg("正在退出群");
			ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
			RemoveGroupMemberRequest request = new RemoveGroupMemberRequest();
			request.groupId = groupId;
			// The leaving member is identified both by the group member id from initGroupInfo and
			// by the login imId.
			request.id = myId;
			request.imId = mLoginUserInfo.getImId();
			ParseBase mParseBase = new ParseBase(request, new PubRespone());
			factory.setParse(mParseBase);
			factory.setIOnAttachDatas(new IOnAttachDatas() {

				@Override
				public void getServerDatasSussess(Object respMsg) {
					toCloseProgressMsg();
					PubRespone resp = (PubRespone) respMsg;
					if (resp.code == 0) {
						showToast("退出群成功");
						finish();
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

	/**
	 * 删除群
	 */
	private void deleteGroup() {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		DeleteGroupRequest request = new DeleteGroupRequest();
		// Only the group id is sent; on success the screen closes without a toast.
		request.groupId = groupId;
		ParseBase mParseBase = new ParseBase(request, new PubRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {

			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				PubRespone resp = (PubRespone) respMsg;
				if (resp.code == 0) {
					finish();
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful returns from the add (1026) or remove (1027) screens reload the members,
		// with the refresh spinner shown while onRefresh runs.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1026) {
				swipeLayout.setRefreshing(true);
				onRefresh();
			} else if (requestCode == 1027) {
				swipeLayout.setRefreshing(true);
				onRefresh();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
