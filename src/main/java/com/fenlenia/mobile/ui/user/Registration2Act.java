/*
 * Second registration step: it receives the mobile and ticket extras from the first step and
 * collects a nickname and a password. After checking them, it sends a RegisteRequest with the MD5
 * of the password. On success it shows a toast and finishes.
 */
package com.fenlenia.mobile.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.MD5;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.net.user.RegisteRequest;
import com.fenlenia.mobile.net.user.RegisteRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

public class Registration2Act extends BaseTitleActivity{
	// 手机号
	private String mobile;
	 private TextView tx_username;
	 private EditText te_phone_number,te_password;

	 /**
	  * This is read from the intent in initExtras and sent unchanged. It is null if the activity
	  * was started without the extra.
	  */
	 private String ticket;
	@Override
	public int getViewById() {
		return R.layout.act_registration2;
	}

	@Override
	protected boolean isShowRight() {
		return false;
	}
	@Override
    protected boolean isShowLeft() {
    	return true;
    }

	@Override
	public String getTitleName() {
		return "填写资料";
	}

	@Override
	protected void queryData() {
		
	}

	@Override
	public void initViews() {
		tx_username=(TextView)findViewById(R.id.tx_username);
		
		te_phone_number=(EditText)findViewById(R.id.te_phone_number);
		
		te_password=(EditText)findViewById(R.id.te_password);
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
		// BaseTitleActivity handles the click first. Only the submit button id is handled here.
		super.onClick(v);
		if(v.getId()==R.id.button_submit){
			// Despite its name, this field holds the nickname; its text is passed to
			// sendRegistration as nickName.
			if(StringUtils.isNull(te_phone_number.getText().toString())){
    			showToast("请设置昵称");
    		}
    		
    		else if(StringUtils.isNull(te_password.getText().toString())){
    			showToast("请设置密码");
    		}
    		
    		else if(!(te_password.getText().toString().length()>=6&&te_password.getText().toString().length()<=12)){
    			showToast("密码长度为6-12位");
    		}
    		else{
    			sendRegistration(te_phone_number.getText().toString(),te_password.getText().toString());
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
	
	
	private void sendRegistration(String nickName,String password){
		toShowProgressMsg("正在注册...");
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
    	RegisteRequest request = new RegisteRequest();
    	request.ticket=ticket;
    	request.mobile=mobile;
    	request.nickName=nickName;
    	// The password is hashed with the same MD5 helper that LoginAct uses, so a later login
    	// sends the same hash.
    	request.password=MD5.GetMD5Code(password);
    	ParseBase mParseBase = new ParseBase(request, new RegisteRespone());
    	factory.setParse(mParseBase);
    	factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				// The dialog is closed before the response code is checked, so it closes for both
				// outcomes.
				toCloseProgressMsg();
				RegisteRespone resp=(RegisteRespone) respMsg;
				if(resp.code==0){
					showToast("注册成功");
					// RegistrationAct finished itself when it started this screen, so finishing
					// here goes back to the screen that opened registration.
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
