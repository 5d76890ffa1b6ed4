/*
 * Runs the launch screen: it fades in a welcome image, then either shows a three-page introduction
 * or sends the user on to the main tabs or the login screen. The shared-preference flag "frist"
 * decides which path is taken. initViews builds the intro pages only while the flag reads false,
 * and afterFadeAnimation checks it again when the 2-second fade ends. Tapping the last intro page
 * sets the flag and runs the same login check, isLogin, that returning users reach directly.
 * onCreate also sets up push delivery and the notification style from the stored user settings.
 */
package com.fenlenia.mobile.ui;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.activity.BaseActivity;
import com.fenlenia.mobile.api.util.MD5;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.ui.user.LoginAct;
import com.fenlenia.mobile.widget.BaseAnimView;
import com.fenlenia.mobile.widget.Introduce_1;
import com.fenlenia.mobile.widget.Introduce_2;
import com.fenlenia.mobile.widget.Introduce_3;
import com.fenlenia.mobile.widget.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ACT_StartFlash extends BaseActivity implements ViewPager.OnPageChangeListener{
	private RelativeLayout imgWelcome;
	private List<View> views;
	private ViewPager viewPager;
	private ViewPagerAdapter vpAdapter;
	private int currentIndex;// 当前页

	private Handler mHandler = new Handler();

	public ACT_StartFlash() {
		currentIndex = 0;
	}

	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		initViewsValue();
		
		//极光push
		JPushInterface.init(getApplicationContext());
		//推送接收开关
		if (!SharedPrefUtil.getInstance(this).getPfBoolean("isMessage", true)) {
	        // Push is stopped only when "isMessage" was saved as false; its default of true keeps
	        // push running when nothing has been stored.
	        JPushInterface.stopPush(getApplicationContext());
		}else {
			JPushInterface.resumePush(getApplicationContext());
		}
		//push样式
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		// Sound, vibration and default lights are added only while "isSounds" is true, which is
		// also its default. Otherwise the notification still auto-cancels and shows lights through
		// its flags.
		if (SharedPrefUtil.getInstance(this).getPfBoolean("isSounds",true)) {
			builder.notificationDefaults = Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE|Notification.DEFAULT_LIGHTS; 		}
		JPushInterface.setPushNotificationBuilder(1, builder);
	}
	
    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

	@Override
	protected void initTopView() {

	}

	@Override
	public int getViewById() {
		return R.layout.act_startflash;
	}

	@Override
	public void initViews() {
		imgWelcome = (RelativeLayout) this
				.findViewById(R.id.img_welcome);
		views = new ArrayList<View>();

		// Intro pages are created only while getPfBoolean("frist") returns false. On later
		// launches views stays empty and the pager is never given an adapter or a page listener.
		if (!SharedPrefUtil.getInstance(this).getPfBoolean("frist")) {
			viewPager = (ViewPager) findViewById(R.id.guide_vier_pager);
			getLayoutInflater();
			views.add(new Introduce_1(this));
			views.add(new Introduce_2(this));
			Introduce_3 introdece3 = new Introduce_3(mContext);
			introdece3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The flag is saved before leaving, so getPfBoolean("frist") returns true from
					// then on and the intro is skipped on every later launch.
					SharedPrefUtil.getInstance(ACT_StartFlash.this).setPfBoolean(
							"frist", true);
					isLogin();
				}
			});
			views.add(introdece3);
			
			vpAdapter = new ViewPagerAdapter(views);
			viewPager.setAdapter(vpAdapter);
			viewPager.setOnPageChangeListener(this);
		}
	}

	@Override
	public void initViewsValue() {
		imgWelcome.setVisibility(View.VISIBLE);
		imgWelcome.startAnimation(getAlphaInAnimation(2000, true));
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initExtras() {

	}

	/**
	 * 启动图片动画
	 */

	private Animation getAlphaInAnimation(int time, final boolean isFirst) {
		// Fades from half to full opacity over the given time, which is 2000 ms from
		// initViewsValue. Only when isFirst is true does the end of the fade trigger
		// afterFadeAnimation.
		Animation ani = new AlphaAnimation(0.5f, 1.0F);
		ani.setDuration(time);
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (isFirst) {
					afterFadeAnimation();
				}

			}
		});
		return ani;
	}

	/**
	 * 进入应用引导
	 */
	private void afterFadeAnimation() {
		if (!SharedPrefUtil.getInstance(this).getPfBoolean("frist")) {
			// First run: reveal the pager beneath the welcome image, then keep the image in place
			// for the out animation before it is removed.
			viewPager.setVisibility(View.VISIBLE);
			imgWelcome.startAnimation(getAlphaOutAnimation());
		}else {
			isLogin();
		}
	}

	/**
	 * 判断是否登陆
	 */
	private void isLogin() {
		// Goes to the main tabs only when the "islogin" flag is set and a stored login user for
		// key "0" exists; if either check fails, the login screen opens instead.
		if (SharedPrefUtil.getInstance(this).getPfBoolean("islogin")) {
			LoginUserInfo user = MyUserMg.getInstance().queryLoginUserInfo(
					"0");
			if (user != null) {
				toMain();
			} else {
				toLogin();
			}
		} else {
			toLogin();
		}
	}

	/**
	 * 引导页消失动画
	 */

	private Animation getAlphaOutAnimation() {
		imgWelcome.setVisibility(View.VISIBLE);
		// Alpha stays at 1.0 from start to end, so this works as a one-second pause before the
		// welcome image is hidden and the first intro page starts animating.
		Animation ani = new AlphaAnimation(1.0F, 1.0F);
		ani.setDuration(1000L);
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				imgWelcome.setVisibility(View.GONE);
				// Every page in views is cast to BaseAnimView, so any page added to the intro must
				// extend it.
				BaseAnimView view = (BaseAnimView) views.get(0);
				view.startAnim();
			}
		});
		return ani;
	}

	private void toMain() {
		// Copies the saved token into the shared UrlConfig before the main tabs open. The saved
		// qiniuUrl replaces the current value only when it is not empty.
		UrlConfig.token = SharedPrefUtil.getInstance(ACT_StartFlash.this)
				.getPfString("logintoken", "");
		String qiniuUrl = SharedPrefUtil.getInstance(ACT_StartFlash.this).getPfString(
				"qiniuUrl", "");
		if (!StringUtils.isNull(qiniuUrl)) {
			UrlConfig.qiniuUrl=qiniuUrl;
		}
		Intent mIntent = new Intent(this, FenleNiaTabAct.class);
		startActivity(mIntent);
		finish();
	}

	/** 登录环信服务器 */
	public void loginEMCl() {
		try {
			final String imUser = SharedPrefUtil.getInstance(this).getPfString(
					"imUser", "");
			if (!StringUtils.isNull(imUser)) {
				// Logs out any current session first, then logs in with the stored imUser name and
				// its MD5 hash as the password. Nothing is attempted when imUser is empty.
				EMClient.getInstance().logout(false);
				
				EMClient.getInstance().login(imUser, MD5.GetMD5Code(imUser),
						new EMCallBack() {
							@Override
							public void onSuccess() {
								EMClient.getInstance().groupManager()
										.loadAllGroups();
								EMClient.getInstance().chatManager()
										.loadAllConversations();
								System.out
										.println("------------------- 登录聊天服务器成功！");
								Log.d("main", "登录聊天服务器成功！");
							}

							@Override
							public void onProgress(int i, String s) {
							}

							@Override
							public void onError(int i, final String message) {
								Log.d("main", "登录聊天服务器失败！");
								System.out.println("------------------- 登录聊天服务器失败！" + i
										+" "+ message);
							}
						});
			}
		} catch (Exception e) {
		}
	}

	private void toLogin() {
		Intent mIntent = new Intent(this, LoginAct.class);
		startActivity(mIntent);
		finish();
	}

	// 状态改变方法
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	// 滑动中。。。
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	// 页面选中时启动当前页动画并结束上一页动画
	@Override
	public void onPageSelected(int position) {
		BaseAnimView view = (BaseAnimView) views.get(position);
		view.startAnim();
		// When the already-current page is selected again, this check keeps the code from ending
		// the animation it has just started.
		if (position != currentIndex) {
			BaseAnimView preView = (BaseAnimView) views.get(currentIndex);
			preView.endAnim();
		}
		currentIndex = position;
	}

}
