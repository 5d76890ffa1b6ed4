/*
 * Provides the shared login flow for login screens. userLogin sends the given eid with the stored
 * mobile. On success it saves the returned user info, keeps its token in UrlConfig and in
 * preferences, and sets a push alias of sid_eid. If isChange is set, it broadcasts a user-change
 * action and runs toMain about a second later through loginOutHandler; otherwise it runs toMain at
 * once. toMain marks the user as logged in, starts the chat login with the returned IM id, opens
 * the tab screen and finishes this one.
 */
package com.fenlenia.mobile.ui.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.fenlenia.mobile.api.activity.BaseActivity;
import com.fenlenia.mobile.api.util.MD5;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.user.LoginRequest;
import com.fenlenia.mobile.net.user.LoginRespone;
import com.fenlenia.mobile.ui.FenleNiaTabAct;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

public abstract class BaseLoginAct extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Read by userLogin to choose between the broadcast-and-delay path and a direct call to
	 * toMain.
	 */
	public boolean isChange;
	public String mobile;
	public String imPassword;
	/**
	 * Chat id from the last successful login; loginEMCl relies on it, so it is unset until
	 * userLogin succeeds.
	 */
	private String imUser;

	@Override
	protected void initTopView() {
		
	}

	@Override
	public void initExtras() {

	}

	@Override
	protected void onDestroy() {
		// Clearing every callback and message drops a pending delayed toMain, so it cannot open
		// the tab screen after this screen is destroyed.
		loginOutHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public void initViewsValue() {
		
	}
	
	public void userLogin(final String eid,final String sid) {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		LoginRequest request = new LoginRequest();
		request.eid = eid;
		request.mobile = mobile;
		ParseBase mParseBase = new ParseBase(request, new LoginRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				LoginRespone respone = (LoginRespone) respMsg;
				if (respone.code == 0) {
					// The alias joins sid and eid with an underscore; for example, sid "3" and eid
					// "7" give "3_7".
					JPushInterface.setAlias(BaseLoginAct.this, sid+"_"+eid, null);
					MyUserMg.getInstance().insertInTransaction("0", respone.info);
					UrlConfig.token=respone.info.getToken();
					imUser=respone.info.getImId();
					SharedPrefUtil.getInstance(BaseLoginAct.this).setPfString("logintoken", UrlConfig.token);
					if(isChange){
						Intent intent = new Intent();
					    intent.setAction("com.change.user");
					    sendBroadcast(intent);
					    // On this path toMain runs from loginOutHandler about one second after the
					    // broadcast, not immediately.
					    loginOutHandler.sendMessageDelayed(loginOutHandler.obtainMessage(0), 1000);
					}else{
						toMain();
					}
				} else {
					showToast(respone.msg);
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
	
	
	
	private Handler loginOutHandler = new Handler() {  
	    public void handleMessage(Message msg) {   
	       toMain();
	    };  
    }; 
	
	
	/**
	 * Logs out of the chat client, saves imUser in preferences, then logs in with the MD5 of the
	 * id as the password. Success loads groups and conversations. Any exception thrown by these
	 * calls is swallowed, so toMain carries on.
	 */
	public void loginEMCl(){
		try {
			EMClient.getInstance().logout(true);
			SharedPrefUtil.getInstance(this).setPfString("imUser", imUser);
			EMClient.getInstance().login(imUser, MD5.GetMD5Code(imUser), new EMCallBack() {// 回调  
			    @Override  
			    public void onSuccess() {  
			        EMClient.getInstance().groupManager().loadAllGroups();  
			        EMClient.getInstance().chatManager().loadAllConversations();   
			        Log.d("main", "登录聊天服务器成功！");  
			    }  
			    
			    @Override
			    public void onProgress(int progress, String status) {
			        
			    }  
			    
			    @Override  
			    public void onError(int code, String message) { 
			        Log.d("main", "登录聊天服务器失败！");  
			    }  
			    });  	
		} catch (Exception e) {
		}
	}
	
	/**
	 * Saves islogin and starts the chat login before opening the tab screen and finishing; the
	 * chat result arrives later through its callback.
	 */
	public void toMain(){
		SharedPrefUtil.getInstance(this).setPfBoolean("islogin", true);
		loginEMCl();
		Intent mIntent=new Intent(this, FenleNiaTabAct.class);
		startActivity(mIntent);
		finish();
	}

	/**
	 * Forwards mobile and imPassword as extras, which Login2Act reads back in initExtras.
	 */
	public void toLogin2(){
		Intent mIntent=new Intent(this, Login2Act.class);
		mIntent.putExtra("mobile", mobile);
		mIntent.putExtra("imPassword", imPassword);
		startActivity(mIntent);
		finish();
	}
}
