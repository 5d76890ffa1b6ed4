/*
 * Dialog-style activity that binds a scanned card number to the BindClassInfo passed in the "info"
 * extra. readTadResult receives the tag id, shows it and stores it in info. The bind button then
 * sends info's eid and card number as a CardBindRequest. A response with code 0 returns RESULT_OK
 * and finishes, which ScannerKardBind handles as request 1001 by reloading its list.
 */
package com.fenlenia.mobile.ui.nfc.scanner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.BindClassInfo;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.nfc.CardBindRequest;
import com.fenlenia.mobile.util.SystemBarTintManager;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

/**
 * 绑定nfc卡
 */
public class BindScannerCardAct extends ScannerTagBaseAct {
	private TextView tv_nfc_id;
	private TextView tv_nfc_name;
	private TextView tv_bind_title;
	private ImageView dialog_diss;
	private Button btn_bind;

	/**
	 * The record being bound, read from the intent extra. initViewsValue replaces it with an empty
	 * one when the extra is missing, so readTadResult and submitData still have an object to write
	 * to and read from.
	 */
	private BindClassInfo info;

	@Override
	public int getViewById() {
		return R.layout.act_nfc_scanner_bind_dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content view is added, so these window calls
		// come before super.onCreate.
		getWindow().setBackgroundDrawable(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void initExtras() {
		info = (BindClassInfo) getIntent().getSerializableExtra("info");
	}

	@Override
	public void initViewsValue() {
		super.initViewsValue();
		if (info != null)
			tv_nfc_name.setText(info.getName());
		else
			info = new BindClassInfo();

	}

	@Override
	public void initEvent() {
		btn_bind.setOnClickListener(this);
		dialog_diss.setOnClickListener(this);
	}

	protected void changeLucent() {
		// Acts only when isTranslucent() is true on KitKat or later: it makes the status bar
		// translucent and tints it with the transparent color.
		if (isTranslucent() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager mTintManager = new SystemBarTintManager(this);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setStatusBarTintResource(R.color.transparent);// 通知栏所需颜色
		}

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit and leaves the other window flags as they
		// were.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public void initViews() {

		tv_nfc_id = (TextView) findViewById(R.id.tv_nfc_id);
		tv_nfc_name = (TextView) findViewById(R.id.tv_nfc_name);
		tv_bind_title = (TextView) findViewById(R.id.tv_bind_title);
		dialog_diss = (ImageView) findViewById(R.id.dialog_diss);
		btn_bind = (Button) findViewById(R.id.btn_bind);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btn_bind) {
			// Binding is refused until a card id is shown. Only readTadResult fills this view.
			if (StringUtils.isNull(tv_nfc_id.getText().toString())) {
				showToast("请刷卡");
			} else
				submitData();
		} else if (v == dialog_diss) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	public void readTadResult(String tadId) {

		// The guard skips reads that arrive before initViews has bound the views. On a read it
		// sets the inherited isRead and isCloseRead flags and removes any pending 10001 message
		// from readHandler.
		if (tv_nfc_id != null) {
			isRead = true;
			isCloseRead = true;
			tv_nfc_id.setText(tadId);
			info.setCardNo(tadId);
			readHandler.removeMessages(10001);
		}

	}

	// 提交数据(绑定)
	@SuppressWarnings("null")
	private void submitData() {

		// Both server callbacks close this progress message.
		toShowProgressMsg("正在提交...");

		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);

		CardBindRequest request = new CardBindRequest();
		request.eid = info.getEid();
		// The card number is taken from info, where readTadResult stored it, not from the text
		// view.
		request.cardNo = info.getCardNo();

		ParseBase mParseBase = new ParseBase(request, new PubRespone());

		factory.setParse(mParseBase);

		factory.setIOnAttachDatas(new IOnAttachDatas() {

			public void getServerDatasSussess(Object object) {
				toCloseProgressMsg();
				PubRespone mBaseResp = (PubRespone) object;
				// Code 0 means success. The empty result intent with RESULT_OK is what triggers
				// the caller's reload; any other code shows the server message and leaves the
				// dialog open.
				if (mBaseResp.code == 0) {
					// 返回成功

					Intent mIntent = new Intent();
					setResult(Activity.RESULT_OK, mIntent);
					finish();

				} else
					showToast(mBaseResp.msg);

			}

			public void getServerDatasFail(String value) {
				toCloseProgressMsg();
				showToast(value);

			}
		});
		factory.sendServerDatasFromNet();

	}
}
