/*
 * Settings screen for notifications, cache clearing, identity switching, version checks and
 * logout. Each of the two toggles keeps its on/off state in the ImageView selected flag, persists
 * it in SharedPreferences under isMessage or isSounds, and also passes it to the chat settings
 * model and to JPush. The version-check callback is registered with UpdateMg in initEvent and
 * removed in onDestroy. Logout goes through a confirmation dialog; dialogSure then clears the
 * login flag, signs out of the chat client and restarts at the login screen in a fresh task.
 */
package com.fenlenia.mobile.ui.me;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.AndroidUtils;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.ChartModel;
import com.fenlenia.mobile.bean.UserDnsInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.WebViewAct;
import com.fenlenia.mobile.ui.user.Login2Act;
import com.fenlenia.mobile.ui.user.LoginAct;
import com.fenlenia.mobile.update.IUpdate;
import com.fenlenia.mobile.update.UpdateMg;
import com.fenlenia.mobile.util.ImChartHelper;

/**
 * 设置
 *
 */
public class SettingAct extends BaseTitleActivity implements View.OnClickListener {

	private Button btnExit;
	private ImageView ivMsg, ivTip;
	private RelativeLayout rlChange, rlAboutUs, rrClear,rl_version;
	private TextView tv_file_size;
	/**
	 * Chat settings model from ImChartHelper, updated alongside the preferences whenever a toggle
	 * changes; it is assigned in initViewsValue.
	 */
	private ChartModel settingsModel;

	@Override
	public String getTitleName() {
		return "设置";
	}

	@Override
	public int getViewById() {
		return R.layout.act_setting;
	}

	@Override
	public void initViews() {
		btnExit = (Button) findViewById(R.id.btn_exit);
		ivTip = (ImageView) findViewById(R.id.iv_tip);
		ivMsg = (ImageView) findViewById(R.id.iv_msg);

		rlChange = (RelativeLayout) findViewById(R.id.rl_change);
		rlAboutUs = (RelativeLayout) findViewById(R.id.rl_aboutus);
		rrClear = (RelativeLayout) findViewById(R.id.rl_clear);
		rl_version = (RelativeLayout) findViewById(R.id.rl_version);

		tv_file_size = (TextView) findViewById(R.id.tv_file_size);
	}

	@Override
	public void initViewsValue() {
		initFileSize();
		// Both switches default to on when no preference has been saved.
		ivTip.setSelected(SharedPrefUtil.getInstance(this).getPfBoolean(
				"isSounds", true));
		ivMsg.setSelected(SharedPrefUtil.getInstance(this).getPfBoolean(
				"isMessage", true));
		settingsModel=ImChartHelper.getInstance().getModel();
	}

	@Override
	public void initEvent() {
		btnExit.setOnClickListener(this);
		ivTip.setOnClickListener(this);
		ivMsg.setOnClickListener(this);

		rlChange.setOnClickListener(this);
		rlAboutUs.setOnClickListener(this);
		rrClear.setOnClickListener(this);
		rl_version.setOnClickListener(this);
		UpdateMg.getInstance(this).initIUpdate(iUpdate);
	}

	@Override
	public void initExtras() {
	}

	@Override
	protected void onDestroy() {
		// Passing null unregisters the callback, so UpdateMg no longer reaches this activity after
		// it is destroyed.
		UpdateMg.getInstance(this).initIUpdate(null);
		super.onDestroy();
	}

	@Override
	protected void queryData() {
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first, and the ids below belong to this screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_msg:
			// The selected state is the current setting, so the new value is its inverse; turning
			// messages off stops JPush, and turning them on resumes it.
			boolean isFlag = !ivMsg.isSelected();
			ivMsg.setSelected(isFlag);
			SharedPrefUtil.getInstance(SettingAct.this).setPfBoolean("isMessage", isFlag);
			settingsModel.setSettingMsgNotification(isFlag);
			
			if(!isFlag){
				JPushInterface.stopPush(getApplicationContext());
			}else{
				JPushInterface.resumePush(getApplicationContext());
			}
			break;
		case R.id.iv_tip:
				isFlag = !ivTip.isSelected();
				ivTip.setSelected(isFlag);
				SharedPrefUtil.getInstance(SettingAct.this).setPfBoolean("isSounds", isFlag);
				settingsModel.setSettingMsgSound(isFlag);
				
				// 自定义通知的相关配置
				BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(SettingAct.this);
				builder.statusBarDrawable = R.drawable.ic_launcher;		// 设置状态栏通知显示样式
				builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为点击后自动消失，并显示指示灯
				// Sound, vibration and light defaults are added only when the sound switch is on,
				// and the builder is registered as id 1 either way.
				if (isFlag) {
					builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动和指示灯
				} 
				JPushInterface.setPushNotificationBuilder(1, builder);
			break;
		case R.id.rl_clear:
			// After deleting, the size label is recomputed so it shows what is left on disk.
			AndroidUtils.deleteFolderFile(AndroidUtils.VOICE_ADDRESS_UN1, false);
			initFileSize();
			break;
		case R.id.rl_change:
			changeUser();
			break;
		case R.id.rl_aboutus:
			goToAboutUs();
			break;
		case R.id.rl_version:
			toShowProgressMsg("正在检测...");
			// iUpdate.versionMsg closes the progress message shown here.
			UpdateMg.getInstance(this).rlUpdate();
			break;
		case R.id.btn_exit:
			toLogout();
			break;
		default:
			break;
		}
	}

	private void initFileSize() {
		tv_file_size.setText(AndroidUtils.getMyFolderSize());
	}

	/**
	 * 切换身份
	 */
	private void changeUser(){
		UserDnsInfo info = MyUserMg.getInstance().queryUserDnsInfo("1001");
		// Only a list with exactly one identity blocks the switch; otherwise Login2Act opens with
		// the stored username, the stored password and isChange set, and this screen finishes.
		if(info.getEmpList().size()==1){
			showToastShort("您只有一个身份，无需切换");
		}else{
			Intent mIntent = new Intent(this,Login2Act.class);
			mIntent.putExtra("mobile",SharedPrefUtil.getInstance(this).getPfString(
					"usesrName", ""));
			mIntent.putExtra("imPassword",SharedPrefUtil.getInstance(this).getPfString(
					"password", ""));
			mIntent.putExtra("isChange", true);
			startActivity(mIntent);
			finish();
		}
	}

	/**
	 * 跳到关于我们
	 */
	private void goToAboutUs() {
		Intent intent = new Intent(this,
				WebViewAct.class);
		intent.putExtra("url", "http://about.example/");
		intent.putExtra("imgUrl", "http://www.app.example/resources/image/ewm.png");
		intent.putExtra("title", "【示例•样本应用】");
		intent.putExtra("desc", "一家10年以上一直从事幼儿园信息化管理平台研发的互联网科技公司,一直处于行业领先地位。");
		startActivity(intent);
	}

	/**
	 * 退出方法
	 */
	private void toLogout() {
		showCancelEditDialog("您确认要退出吗?");
	}
	
	@Override
	protected void dialogSure() {
		// The login flag is cleared first, then the chat client is logged out, before moving to
		// the login screen.
		SharedPrefUtil.getInstance(this).setPfBoolean("islogin", false);
		EMClient.getInstance().logout(true);
		Intent mIntent = new Intent(this, LoginAct.class);
		// NEW_TASK with CLEAR_TASK removes the existing activities, so pressing back on the login
		// screen cannot return into the app.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(mIntent);
		finish();
	}

	IUpdate iUpdate = new IUpdate() {
		@Override
		public void versionMsg(String msg) {
			toCloseProgressMsg();
			// An empty message only closes the progress message and shows no toast.
			if(!StringUtils.isNull(msg)){
				showToast(msg);
			}
		}
		
		@Override
		public void upgrade(boolean isMust) {
		}
	};
}
