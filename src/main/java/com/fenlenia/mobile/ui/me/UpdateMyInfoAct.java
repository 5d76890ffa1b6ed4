/*
 * Edits one text field of the user's profile, picked by the "property" extra (1 nickname, 3 job, 4
 * signature), and sends the change to the server. initExtras reads property and the current value,
 * and initViewsValue prefills the EditText with it and loads the stored mobile key. Tapping the
 * "保存" title button runs onClick, which checks the text and then calls updateProfile. On a success
 * reply, closeAct returns property and the new value to the caller with RESULT_OK.
 */
package com.fenlenia.mobile.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.my.UpdateProfileRequest;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

/**
 * 修改个人信息
 */
public class UpdateMyInfoAct extends BaseTitleActivity implements View.OnClickListener{
	private String mobile;
	private String value;
	private int property;//修改昵称：1，工作：3，个性签名：4
	private EditText tv_sign;
	@Override
	protected void queryData() {
		
	}

	@Override
	public String getRightName() {
		return "保存";
	}

	@Override
	public String getTitleName() {
		String titleValue="";
		// A property other than 1, 3 or 4 leaves the title empty; initExtras uses 1 when the extra
		// is missing.
		if(property==1){
			titleValue="修改昵称";
		}else if(property==3){
			titleValue="修改工作";
		}
		if(property==4){
			titleValue="修改个性签名";
		}
		return titleValue;
	}

	@Override
	public int getViewById() {
		return R.layout.act_update_myinfo;
	}

	@Override
	public void initViews() {
		tv_sign=(EditText)findViewById(R.id.tv_sign);
	}

	@Override
	public void initViewsValue() {
		// Read from the "usesrName" preference key, with "" as the default, and sent as
		// request.mobile.
		mobile=SharedPrefUtil.getInstance(this).getPfString("usesrName", "");
		tv_sign.setText(value);
	}

	@Override
	public void initEvent() {
		tv_right.setOnClickListener(this);
	}

	@Override
	public void initExtras() {
		property=getIntent().getIntExtra("property", 1);
		value=getIntent().getStringExtra("value");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==tv_right){
			// Empty input is rejected with a label chosen by property; for an unknown property the
			// toast is only "不能为空".
			if(StringUtils.isNull(tv_sign.getText().toString())){
				String titleValue="";
			if(property==1){
				titleValue="昵称";
			}else if(property==3){
				titleValue="工作";
			}
			if(property==4){
				titleValue="个性签名";
			}
			showToast(titleValue+"不能为空");
			}else{
			updateProfile(tv_sign.getText().toString());
			}
		}
	}
    /**
     * 修改个人资料
     */
    private void updateProfile(final String value){
	  	// The progress dialog opened here is closed in both the success and the failure callback.
	  	toShowProgressMsg("正在提交数据...");
	  	ServerProxyMgJsonFactory factory=new ServerProxyMgJsonFactory(this);
    	UpdateProfileRequest request=new UpdateProfileRequest();
    	request.mobile=mobile;
    	request.property=property;
    	request.value=value;
    	ParseBase mParseBase=new ParseBase(request,new PubRespone());
    	factory.setParse(mParseBase);
    	factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				PubRespone resp=(PubRespone)respMsg;
				// Only code 0 counts as saved; any other code shows the server's msg and leaves
				// the screen open so the user can retry.
				if(resp.code==0){
					showToast("保存成功");
					// Passes the submitted text (the parameter, which shadows the field) back to
					// the caller, not the value the screen was opened with.
					closeAct(value);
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
    private void closeAct(String value){
	    // The result uses the same "property" and "value" keys as the incoming extras, so the
	    // caller can read it back the same way.
	    Intent intent=new Intent();
	    intent.putExtra("property", property);
	    intent.putExtra("value", value);
	    setResult(RESULT_OK,intent);
	    finish();
    }
}
