/*
 * Drives a two-step phone verification screen. A tap on the send control checks the number format
 * and requests a code. The response supplies a ticket and a validity that is multiplied by 60 and
 * counted down once per second on the send control. A tap on the next control sends the entered
 * code with that ticket for checking. On success the returned ticket replaces the stored one and
 * toNextPage is called. That method is empty here, so subclasses supply the next screen. The
 * ticket, mobile and validity fields are shared by both requests and the countdown handler.
 */
package com.fenlenia.mobile.ui.user;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.net.user.CheckCodeRequest;
import com.fenlenia.mobile.net.user.CheckCodeRespone;
import com.fenlenia.mobile.net.user.VerifyCodeRequest;
import com.fenlenia.mobile.net.user.VerifyCodeRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

public class BaseCodeAct extends BaseTitleActivity {

	private EditText te_phone_number;
	private TextView send_identifying ;
	private EditText te_identifying ;
	/**
	 * Holds the number a code was last requested for and is only used in the countdown text;
	 * mobile is set separately, when the code is checked.
	 */
	String phone ="";

	/**
	 * Seconds left in the countdown, set to the response validity times 60; for example, a
	 * validity of 2 gives 120 ticks of about one second each.
	 */
	public int validity;
	/**
	 * Set by the code request and sent with the check; a successful check overwrites it before
	 * toNextPage runs.
	 */
	public String ticket ;
	public String mobile;
	
	
	@Override
	public int getViewById() {
		return R.layout.act_registration;
	}

	@Override
	public String getTitleName() {
		return "注册";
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
		te_phone_number = (EditText) findViewById(R.id.te_phone_number);
		send_identifying = (TextView) findViewById(R.id.send_identifying);
		te_identifying = (EditText) findViewById(R.id.te_identifying);
	}

	@Override
	public void initExtras() {

	}

	@Override
	public void initEvent() {
		send_identifying.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.send_identifying) {
			// The number is validated before any request, so bad input shows a toast without
			// opening a progress dialog.
			if (!StringUtils.isMobileNum(te_phone_number.getText().toString())) {
				showToast("请输入正确的手机号码");
			} else {
				getVerifyCode(te_phone_number.getText().toString());
			}
		}else if (v.getId() == R.id.next_slep) {
			if(StringUtils.isNull(te_identifying.getText().toString())){
				showToast("请输入验证码");
			}else{
				// The number is captured at check time, so if the field was edited after the code
				// was sent, subclasses receive the edited number.
				mobile=te_phone_number.getText().toString();
				getCheckCode(te_identifying.getText().toString());
			}
		}
	}

	@Override
	public void initViewsValue() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending what-0 messages stops the self-rescheduling countdown from updating
		// views after the screen is destroyed.
		mTimeHandler.removeMessages(0);
	}

	/**
	 * Each what-0 message decrements validity, shows the remaining count and posts the next
	 * message one second later. At zero it re-enables the control with its default text and posts
	 * nothing more, which ends the chain.
	 */
	private Handler mTimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) { // 判断当前Message的what状态
			case 0:
				// With validity 1, the text shows 0 and one more message is posted; that message
				// then takes the else branch.
				if (validity > 0) {
					validity--;
					send_identifying.setText(Html.fromHtml(getResources().getString(R.string.ntifying, phone,validity)));
					mTimeHandler.sendMessageDelayed(mTimeHandler.obtainMessage(0), 1000);
				} else {
					send_identifying.setEnabled(true);
					send_identifying.setText(getResources().getString(R.string.ntifying1));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 得到验证码
	 * 
	 * @param phoneNo
	 */
	private void getVerifyCode(String phoneNo) {
		toShowProgressMsg("正在获取验证码...");
		phone = phoneNo;
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		VerifyCodeRequest request = new VerifyCodeRequest();
		request.mobile = phoneNo;
		ParseBase mParseBase = new ParseBase(request, new VerifyCodeRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				VerifyCodeRespone resp = (VerifyCodeRespone) respMsg;
				toCloseProgressMsg();
				if (resp.code == 0) {
					ticket=resp.ticket;
					validity=resp.validity*60;
					// The control stays disabled until the countdown reaches zero; the first tick
					// is posted after 10 ms so the count appears almost at once.
					send_identifying.setEnabled(false);
					mTimeHandler.sendMessageDelayed(mTimeHandler.obtainMessage(0), 10);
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
	 * 校验验证码
	 * 
	 * @param verifyCode
	 */
	private void getCheckCode(String verifyCode) {
		toShowProgressMsg("正在校验验证码...");
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		CheckCodeRequest request = new CheckCodeRequest();
		request.ticket = ticket;
		request.verifyCode = verifyCode;
		ParseBase mParseBase = new ParseBase(request, new CheckCodeRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				CheckCodeRespone resp = (CheckCodeRespone) respMsg;
				toCloseProgressMsg();
				if (resp.code == 0) {
					// The ticket from the check replaces the one from the code request, and
					// subclasses pass on this later one.
					ticket=resp.ticket;
					toNextPage();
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
	 * Called only after a successful code check; empty here.
	 */
	public void toNextPage(){
		
	}
}
