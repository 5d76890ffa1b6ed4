/*
 * Shows a profile screen and lets the logged-in user edit it when the profile is their own. The
 * uid extra read in initExtras decides the mode. An empty uid, or the user's own uid, loads the
 * profile from the local database and wires up click handlers; any other uid fetches the profile
 * from the server and leaves the rows inert. Nickname, profession and signature edits go to
 * UpdateMyInfoAct under request code 1024 and return through onActivityResult, while a new head
 * image is picked by camera or gallery, uploaded, and its path submitted as property 2. Any
 * successful change sets isUpdate, so leaving the screen reports RESULT_OK to the caller.
 */
package com.fenlenia.mobile.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.api.util.ImageFactory;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.ProfileInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.my.ProfileRequest;
import com.fenlenia.mobile.net.my.ProfileRespone;
import com.fenlenia.mobile.net.my.UpdateProfileRequest;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.widget.PopBottomDialog;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.List;

/**
 * 我的资料
 */
public class MyInfoAct extends CameraVideoActivity implements View.OnClickListener {

	private RelativeLayout rlHead;

	private RelativeLayout rlNickname;

	private RelativeLayout rlProfession;

	private RelativeLayout rlPhone;

	private RelativeLayout rlSign;
	
	private RelativeLayout rlDynamic;
	
	private LinearLayout llImgs;

	private TextView tvNickname;

	private TextView tvProfession;

	private TextView tvPhone;

	private TextView tvSign;

	private ImageView ivHead;

	private PopBottomDialog mPopBottomDialog;

	/**
	 * Becomes true after a successful server submit or an edit returned with RESULT_OK, and
	 * nothing resets it, so once set both back paths report RESULT_OK.
	 */
	private boolean isUpdate=false;
	
	/**
	 * Stored username used as the key for the local profile lookup and as the account field in
	 * both requests; it is only assigned in the own-profile branch of initViewsValue.
	 */
	private String mobile;
	
	private String eid;
	
	/**
	 * Profile owner taken from the launching intent; null or empty means the logged-in user.
	 */
	private String uid;
	
	private ProfileInfo info;

	@Override
	public void initViews() {
		mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
		rlHead = (RelativeLayout) findViewById(R.id.rl_head);
		rlNickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		rlProfession = (RelativeLayout) findViewById(R.id.rl_profession);
		rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
		rlSign = (RelativeLayout) findViewById(R.id.rl_sign);
		rlDynamic = (RelativeLayout) findViewById(R.id.rl_dynamic);
		llImgs= (LinearLayout) findViewById(R.id.ll_dynamic_imgs);

		tvNickname = (TextView) findViewById(R.id.tv_nickname);
		tvProfession = (TextView) findViewById(R.id.tv_profession);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvSign = (TextView) findViewById(R.id.tv_sign);

		ivHead = (ImageView) findViewById(R.id.iv_head);

	}

	@Override
	public void initViewsValue() {
		// The null check comes first, so equals is never called on a null uid; either condition
		// selects the user's own editable profile.
		if(StringUtils.isNull(uid) || uid.equals(mLoginUserInfo.getUid())){
			mobile = SharedPrefUtil.getInstance(this).getPfString("usesrName", "");
			info=MyUserMg.getInstance().queryProfileInfo(mobile);
			initUserInfo();
		}else{
			queryProfile();
		}
	}
	
	private void initUserInfo() {
		// Each field is written only when non-empty, so a missing value keeps the layout's default
		// text rather than blanking it, and a null info leaves the whole screen unchanged.
		if(info!=null){
			if(!StringUtils.isNull(info.getImgUrl())){
				// The stored image path is relative, so it is prefixed with UrlConfig.qiniuUrl;
				// for example, a path a.jpg becomes qiniuUrl followed by a.jpg.
				ImageUtils.displayHeardImage(UrlConfig.qiniuUrl+info.getImgUrl(), ivHead);
			}
			
			if(!StringUtils.isNull(info.getNickName())){
				tvNickname.setText(info.getNickName());
			}
			
			if(!StringUtils.isNull(info.getJob())){
				tvProfession.setText(info.getJob());
			}
			
			if(!StringUtils.isNull(info.getMobile())){
				tvPhone.setText(info.getMobile());
			}
			
			if(!StringUtils.isNull(info.getSign())){
				tvSign.setText(info.getSign());
			}
		}
	}

	@Override
	public void initEvent() {
		// Listeners are attached only in own-profile mode, which is what makes another user's
		// profile read-only.
		if(StringUtils.isNull(uid) || uid.equals(mLoginUserInfo.getUid())){
			rlHead.setOnClickListener(this);
			rlNickname.setOnClickListener(this);
			rlProfession.setOnClickListener(this);
			rlPhone.setOnClickListener(this);
			rlSign.setOnClickListener(this);
			rlDynamic.setOnClickListener(this);
			llImgs.setOnClickListener(this);
		}
	}

	@Override
	public void initExtras() {
		eid=this.getIntent().getStringExtra("eid");
		uid=this.getIntent().getStringExtra("uid");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			if (isUpdate) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.rl_head:
			showDialog();
			break;
		case R.id.rl_nickname:
			// Property codes 1, 3 and 4 identify nickname, profession and signature, and the
			// current text is passed so the edit screen starts from it.
			toUpdateAct(1, tvNickname.getText().toString());
			break;
		case R.id.rl_profession:
			toUpdateAct(3, tvProfession.getText().toString());
			break;
		case R.id.rl_sign:
			toUpdateAct(4, tvSign.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * 跳到更新资料界面
	 */
	private void toUpdateAct(int property, String value) {
		Intent mIntent = new Intent(this, UpdateMyInfoAct.class);
		mIntent.putExtra("property", property);
		mIntent.putExtra("value", value);
		// Request code 1024 is the value onActivityResult matches to apply the returned edit.
		startActivityForResult(mIntent, 1024);
	}

	/**
	 * 显示窗口
	 */
	private void showDialog() {
		mPopBottomDialog = new PopBottomDialog(this,
				new PopBottomDialog.OnCallBackResult() {
					@Override
					public void result(boolean falg, int value) {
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

	@Override
	protected void queryData() {

	}

	private void showImg(String headImg) {
		ImageUtils.displayHeardImageLocal("file://" + headImg, ivHead);
		toShowProgressMsg("正在上传头像...");
		uploadQiniuFile(ImageFactory.compressPicture(headImg));
	}

	@Override
	protected void cameraResult(String camerPath) {
		showImg(camerPath);
	}

	@Override
	protected void chioseImgResult(List<String> mSelectedImage) {
		// Only the first selected path is used.
		showImg(mSelectedImage.get(0));
	}

	@Override
	protected void uploadResult(boolean isOk, String filePath) {
		if (isOk) {
			// A successful upload is followed by a profile submit with property 2 and the uploaded
			// path, and that submit's callbacks close the progress message opened in showImg.
			queryProfile(2, filePath);
		} else {
			toCloseProgressMsg();
			showToast("头像上传失败");
		}
	}

	/**
	 * 提交数据
	 */
	private void queryProfile(final int property,final String value) {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		UpdateProfileRequest request = new UpdateProfileRequest();
		request.mobile = mobile;
		request.property=property;
		request.value=value;
		ParseBase mParseBase = new ParseBase(request, new PubRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				// Code 0 means accepted; any other code shows the server's msg text and leaves
				// isUpdate unchanged.
				toCloseProgressMsg();
				PubRespone resp = (PubRespone) respMsg;
				if (resp.code == 0) {
					showToast("提交成功");
					isUpdate=true;
				}else{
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
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1024:
				// A missing property extra defaults to 1, so the returned value would go to the
				// nickname.
				updaeResult(data.getIntExtra("property", 1), data.getStringExtra("value"));
				isUpdate = true;
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void updaeResult(int property, String value){
		// Code 2 (head image) and unknown codes change nothing here, because showImg already
		// updates the head image.
		if (property==1) {
			tvNickname.setText(value);
		}else if (property==3) {
			tvProfession.setText(value);
		}
		if (property==4) {
			tvSign.setText(value);
		}
	}

	@Override
	public int getViewById() {
		return R.layout.act_info;
	}

	@Override
	public String getTitleName() {
		return "个人信息";
	}
	
	@Override
	public void onBackPressed() {
		// Both branches finish; they differ only in whether RESULT_OK is set for the caller.
		if (isUpdate) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		} else {
			finish();
		}
	}
	
	private void queryProfile() {
		toShowProgressMsg("正在加载...");
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		ProfileRequest request = new ProfileRequest();
		request.mobile = mobile;
		request.uid=uid;
		ParseBase mParseBase = new ParseBase(request, new ProfileRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				ProfileRespone resp = (ProfileRespone) respMsg;
				// Only code 0 replaces info and refreshes the rows; a non-zero code or a network
				// failure just closes the progress message and keeps the layout as it was.
				if (resp.code == 0) {
					info=resp.info;
					initUserInfo();
				}
			}

			@Override
			public void getServerDatasFail(String error) {
				toCloseProgressMsg();
			}
		});
		factory.sendServerDatasFromNet();
	}
}
