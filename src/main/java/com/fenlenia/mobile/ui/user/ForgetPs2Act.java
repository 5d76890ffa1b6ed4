/*
 * Second step of a password reset. It takes the ticket and mobile from intent extras, validates
 * the two password fields on submit, and sends an MD5 hash of the new password together with the
 * ticket and mobile. A server code of 0 shows a success toast and closes the screen. Any other
 * code, or a network failure, shows the message and leaves the form open for another try.
 */
package com.fenlenia.mobile.ui.user;

import android.view.View;
import android.widget.EditText;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.MD5;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.net.user.ForgetPasswordRequest;
import com.fenlenia.mobile.net.user.RegisteRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

public class ForgetPs2Act extends BaseTitleActivity {

	private EditText te_new_password;
	private EditText te_password;
	/**
	 * Filled only from intent extras in initExtras; getStringExtra gives null if the starting
	 * intent lacks the key.
	 */
	private String ticket;
	private String mobile;

	@Override
	public int getViewById() {
		return R.layout.act_forgetps2;
	}

	@Override
	public String getTitleName() {
		return "填写新密码";
	}

	@Override
	protected boolean isShowRight() {
		return false;
	}

	@Override
	protected void queryData() {

	}

	@Override
	protected boolean isShowLeft() {
		return true;
	}

	@Override
	public void initViews() {
		// te_new_password is bound to the first field (te_password) and te_password to the
		// confirmation (te_password2), so the names and ids are crossed.
		te_new_password = (EditText) findViewById(R.id.te_password);
		te_password = (EditText) findViewById(R.id.te_password2);
	}

	@Override
	public void initExtras() {
		ticket=getIntent().getStringExtra("ticket");
		mobile=getIntent().getStringExtra("mobile");
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.button_submit) {
			// Checks run in order: empty, mismatch, then a length of 6 to 12 inclusive. For
			// example, "abc12" typed in both fields passes the first two checks and fails the
			// length check with 5 characters.
			if(StringUtils.isNull(te_new_password.getText().toString())){
				showToast("请设置密码");
			}else if(!te_new_password.getText().toString().equals(te_password.getText().toString())){
				showToast("两次密码输入不一致");
			}else if(te_new_password.getText().toString().length() < 6 || te_new_password.getText().toString().length() > 12){
				showToast("密码长度为6-12位");
			}else{
				sendRegistration(te_new_password.getText().toString());
			}
		}
	}

	@Override
	public void initViewsValue() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 修改密码
	 */
	private void sendRegistration(String passWord) {
		toShowProgressMsg("正在修改密码...");
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		ForgetPasswordRequest request = new ForgetPasswordRequest();
		request.ticket = ticket;
		request.mobile = mobile;
		// The server receives only the MD5 hash of the password, not the typed text.
		request.newpwd = MD5.GetMD5Code(passWord);
		ParseBase mParseBase = new ParseBase(request, new RegisteRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				RegisteRespone resp = (RegisteRespone) respMsg;
				// On success this screen finishes; ForgetPsAct already finished itself when it
				// started this one, so the user goes back past both.
				if(resp.code==0){
					showToast("密码修改成功");
					finish();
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


}
