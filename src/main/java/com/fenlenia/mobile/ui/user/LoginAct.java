/*
 * Login screen: it prefills the account field from preferences and checks the phone number and
 * password. It then sends the account and the MD5 of the password in a DnsRequest. On success it
 * saves the account, the token and the image base URL to preferences and to static UrlConfig
 * fields. If the response lists exactly one DNSInfo entry, it logs in with that entry through
 * userLogin; any other count goes to toLogin2. The mobile and imPassword fields it assigns are
 * inherited from BaseLoginAct.
 */
package com.fenlenia.mobile.ui.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.MD5;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.UrlConfig;
import com.fenlenia.mobile.net.user.DnsRequest;
import com.fenlenia.mobile.net.user.DnsRespone;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

public class LoginAct extends  BaseLoginAct{

	@Override
	protected void initTopView() {
	}
	
	
	/**
	 * These fields stay null until initViews looks them up, so initEvent and initViewsValue must
	 * run after it.
	 */
	private EditText  login_edit_account,login_edit_pwd;
	private ImageView clear_username,clear_passwird;
	@Override
	public int getViewById() {
		return R.layout.act_login;
	}
    
	@Override
	public void initViews() {
		login_edit_account=(EditText)findViewById(R.id.login_edit_account);
		login_edit_pwd=(EditText)findViewById(R.id.login_edit_pwd);
		
		clear_username=(ImageView)findViewById(R.id.clear_username);
		clear_passwird=(ImageView)findViewById(R.id.clear_passwird);
	}
	
	@Override
	public void initExtras() {
		
	}
	@Override
	public void initEvent() {
		// Both clear icons send their clicks to this activity's onClick, which matches them by
		// reference rather than by id.
		clear_username.setOnClickListener(this);
		clear_passwird.setOnClickListener(this);
		
		login_edit_account.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
            @Override
            public void afterTextChanged(Editable s) {
            	 login_edit_account.getText().toString();
            }
        });
		
		login_edit_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
            @Override
            public void afterTextChanged(Editable s) {
            	 login_edit_pwd.getText().toString();
           }
        });
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initViewsValue() {
		 // The key "usesrName" must match the key written in the success callback of queryDns, or
		 // the saved account is never restored.
		 mobile=SharedPrefUtil.getInstance(this).getPfString("usesrName", "");
		 String password=SharedPrefUtil.getInstance(this).getPfString("password", "");
		 
		 
		 if(!StringUtils.isNull(mobile)){
			login_edit_account.setText(mobile);
		 }
		 // Each successful login stores an empty password, so after that only the account gets
		 // prefilled.
		 if(!StringUtils.isNull(password)){
			login_edit_pwd.setText(password);
		 }
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 is used for both the registration and the forgot-password screens, so
		// this branch runs for a result from either one.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			data.getStringExtra("phone");
			data.getStringExtra("password");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_registration) {
			Intent mIntent = new Intent(LoginAct.this,RegistrationAct.class);
			startActivityForResult(mIntent, 10);
		} else if (v.getId() == R.id.tv_forget_ps) {
			Intent mIntent = new Intent(LoginAct.this,ForgetPsAct.class);
			startActivityForResult(mIntent, 10);
		} else if (v.getId() == R.id.login_btn_login) {
			// 登录验证
			// 获取手机/密码
			if(StringUtils.isNull(login_edit_account.getText().toString())){
				showToastShort("手机号不能为空");
			}
			
			else  if(!StringUtils.isMobileNum(login_edit_account.getText().toString())){
				showToast("请输入正确的手机号码");
			}
			
			else if(StringUtils.isNull(login_edit_pwd.getText().toString())){
				showToastShort("密码不能为空");
			}
			
			else{
				// Only the MD5 hash of the password goes to the server, and it is kept with the
				// account in the inherited fields.
				imPassword=MD5.GetMD5Code(login_edit_pwd.getText().toString());
				mobile=login_edit_account.getText().toString();
				
				queryDns(mobile, imPassword);
			}
			
		}
		
		else if(v==clear_username){
			login_edit_account.setText("");
		}else if(v==clear_passwird){
			login_edit_pwd.setText("");
		}
		
	}
	
	private void queryDns(final String phoneNo,final String password){
		// The progress dialog opened here is closed on the failure paths below. On success it is
		// left open for userLogin or toLogin2.
		toShowProgressMsg("正在登录...");
    	ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
    	DnsRequest request = new DnsRequest();
    	request.account=phoneNo;
    	request.password=password;
    	ParseBase mParseBase = new ParseBase(request, new DnsRespone());
    	factory.setParse(mParseBase);
    	factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				DnsRespone resp=(DnsRespone) respMsg;
				// A code of 0 means success. Any other code shows the server's msg text.
				if(resp.code==0){
					SharedPrefUtil.getInstance(LoginAct.this).setPfString("usesrName", phoneNo);
					SharedPrefUtil.getInstance(LoginAct.this).setPfString("password", "");

					UrlConfig.token=resp.info.getToken();
					
					// The token goes into the static UrlConfig.token first, so later requests in
					// this process can use it before preferences are read again.
					SharedPrefUtil.getInstance(LoginAct.this).setPfString("dnstoken",UrlConfig.token );
					// The image base URL is replaced only when the response has a non-empty one;
					// otherwise the previous value stays. ChildrenGridView puts this base in front
					// of relative image paths.
					if(!StringUtils.isNull(resp.info.getQnUrl())){
						UrlConfig.qiniuUrl=resp.info.getQnUrl();
						SharedPrefUtil.getInstance(LoginAct.this).setPfString("qiniuUrl", UrlConfig.qiniuUrl);
					}
					
					// With one entry, its non-SSL URL becomes the public base URL, the entry is
					// stored under "dns", and its eid and sid are used to log in. An empty list or
					// a list of two or more goes to toLogin2.
					if(resp.info.getEmpList().size()==1){
						UrlConfig.setPubUrl(((DNSInfo) resp.info.getEmpList().get(0)).getNoSslUrl());
						MyUserMg.getInstance().insertInTransaction("dns", resp.info.getEmpList().get(0));
						
						userLogin(((DNSInfo) resp.info.getEmpList().get(0)).getEid(), ((DNSInfo) resp.info.getEmpList().get(0)).getSid());
					}else{
						toLogin2();
					}
				}else{
					toCloseProgressMsg();
					showToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String error) {
				// A transport failure shows the error text, and the form stays as the user left
				// it.
				toCloseProgressMsg();
				showToast(error);
			}
		});
		factory.sendServerDatasFromNet();
	}
}
