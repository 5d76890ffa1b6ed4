/*
 * Sends a home-screen tap to the screen it stands for. A non-empty link always opens the in-app
 * web view, with title, description and image pulled off the link's tail. With no link, the
 * numeric id picks a native screen. Ids 13 and 14 first check the NFC adapter and choose either
 * the NFC screen or the scanner-based one.
 */
package com.fenlenia.mobile.ui.home.tab;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.widget.Toast;

import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.ui.WebViewAct;
import com.fenlenia.mobile.ui.home.CheckonAct;
import com.fenlenia.mobile.ui.home.CheckonGridAct;
import com.fenlenia.mobile.ui.home.CheckonSchoolActivity;
import com.fenlenia.mobile.ui.home.CommentAct;
import com.fenlenia.mobile.ui.home.HomeworkListAct;
import com.fenlenia.mobile.ui.home.MyCheckAct;
import com.fenlenia.mobile.ui.home.NoticeAct;
import com.fenlenia.mobile.ui.home.RecipeAct;
import com.fenlenia.mobile.ui.home.VacateAct;
import com.fenlenia.mobile.ui.nfc.NFCKardBind;
import com.fenlenia.mobile.ui.nfc.NFCTagAct;
import com.fenlenia.mobile.ui.nfc.scanner.ScannerKardBind;
import com.fenlenia.mobile.ui.nfc.scanner.ScannerTagAct;
import com.fenlenia.mobile.ui.pay.PendingPayAct;

public class ToAct {
	/**
	 * Every intent is built from this context and started through it.
	 */
	private Context mContext;
	public  ToAct(Context context) {
		mContext = context;
	}
	/**
	 * toUrl takes priority: id is read only when toUrl is empty by StringUtils.isNull, and
	 * mLoginUserInfo is dereferenced only on the link branch.
	 */
	public void funCtionOnclick(int id, String toUrl, LoginUserInfo mLoginUserInfo) {
		if(!StringUtils.isNull(toUrl)) {
			Intent intent = new Intent(mContext, WebViewAct.class);
			try {
				
				// The link is expected to end in "&title=…&desc=…&img=…". For example,
				// "p?a=1&title=T&desc=D&img=I" gives title "T", desc "D", imgUrl "I" and url
				// "p?a=1".
				String title = toUrl.substring(toUrl.lastIndexOf("&title=")+7, toUrl.lastIndexOf("&desc="));
				String desc = toUrl.substring(toUrl.lastIndexOf("&desc=")+6, toUrl.lastIndexOf("&img"));
				String imgUrl = toUrl.substring(toUrl.indexOf("&img=")+5, toUrl.length());
				toUrl = toUrl.substring(0, toUrl.indexOf("&title="));
				// The extras are set only after all four slices succeed. Any exception in the
				// slicing skips all three extras and leaves toUrl whole.
				intent.putExtra("title", title);
				intent.putExtra("desc", desc);
				intent.putExtra("imgUrl", imgUrl);
				
			}catch(Exception e) {
				
			}
			
			// The school id is always appended as "&shid=", whether or not the tail was stripped.
			intent.putExtra("url", toUrl+"&shid="+mLoginUserInfo.getSchoolId());
			mContext.startActivity(intent);
		} else {
			// Ids with no matching case do nothing.
			switch (id) {
	
			case 2:// 通知
				toNotice();
				break;
	
			case 3:// 签到
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, CheckonAct.class);
				mContext.startActivity(mIntent);
				break;
			case 4:// 请假
				toVate();
				break;
			case 5:// 缴费
				toOnlinePay();
				break;
	
			case 6:// 评论
				toComment();
				break;
	
			case 7:// 食谱
				toRecipe();
				break;
			case 8:// 作业
				toHomework();
				break;
			case 9:
				Intent myCheck = new Intent(mContext, MyCheckAct.class);
				mContext.startActivity(myCheck);
				break;
			case 10:
				Intent intent10 = new Intent();
				intent10.setClass(mContext, CheckonGridAct.class);
				mContext.startActivity(intent10);
				break;
			case 11:
				Intent intentSchool = new Intent(mContext, CheckonSchoolActivity.class);
				intentSchool.putExtra("type", "school");
				mContext.startActivity(intentSchool);
				break;
			case 12:
				Intent classCheckAcivity = new Intent(mContext, CheckonSchoolActivity.class);
				classCheckAcivity.putExtra("type", "group");
				mContext.startActivity(classCheckAcivity);
				break;
			case 13:
				// Case 13 uses a usable NFC adapter for card binding. If the adapter is missing or
				// disabled, SDK 19 and above gets the scanner screen, and older systems only get a
				// toast.
				NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(mContext);
				if (mAdapter == null || !mAdapter.isEnabled()) {
					if(Build.VERSION.SDK_INT < 19){
						Toast.makeText(mContext, "您的android系统版本低，须android4.3以上版本才能使用该功能", Toast.LENGTH_SHORT).show();
					}else{
						Intent kandBind = new Intent(mContext, ScannerKardBind.class);
						mContext.startActivity(kandBind);
					}
				}else{
					Intent kandBind = new Intent(mContext, NFCKardBind.class);
					mContext.startActivity(kandBind);						
				}
				
				break;
			case 14:
				// Case 14 makes the same adapter and SDK check as case 13, but for the tag
				// screens.
				NfcAdapter mAdapter1 = NfcAdapter.getDefaultAdapter(mContext);
				if (mAdapter1 == null || !mAdapter1.isEnabled()) {
					if(Build.VERSION.SDK_INT < 19){
						Toast.makeText(mContext, "您的android系统版本低，须android4.3以上版本才能使用该功能", Toast.LENGTH_SHORT).show();
					}else{
						Intent ntfTag = new Intent(mContext, ScannerTagAct.class);
						mContext.startActivity(ntfTag);
					}
				}else{
					Intent ntfTag = new Intent(mContext, NFCTagAct.class);
					mContext.startActivity(ntfTag);
				}
				break;
			}
		}
	}

	private void toNotice() {
		Intent mIntent = new Intent(mContext, NoticeAct.class);
		mContext.startActivity(mIntent);
	}

	private void toVate() {
		Intent mIntent = new Intent(mContext, VacateAct.class);
		mContext.startActivity(mIntent);
	}

	private void toOnlinePay() {
		Intent mIntent = new Intent(mContext, PendingPayAct.class);
		mContext.startActivity(mIntent);
	}

	private void toComment() {
		Intent mIntent = new Intent(mContext, CommentAct.class);
		mContext.startActivity(mIntent);
	}

	private void toRecipe() {
		Intent mIntent = new Intent(mContext, RecipeAct.class);
		mContext.startActivity(mIntent);
	}

	private void toHomework() {
		Intent mIntent = new Intent(mContext, HomeworkListAct.class);
		mContext.startActivity(mIntent);
	}
}
