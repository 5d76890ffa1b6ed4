/*
 * Plain mutable holder for one contact's name, phone number, sort key, photo bitmap and lookup
 * key; the constructor sets state to 0.
 */
package com.fenlenia.mobile.api.entity;

import android.graphics.Bitmap;

public class Contact {
	/** 姓名 */
	public String displayName;
	
	/** 状态 */
	public int state;
	
	/** 排序关键字 */
	public String mSortKey;
	
	/** 手机号码    */
	public String phoneNum;
	
	/** 头像    */
	public Bitmap contactIcon;
	
	/** 手机头像标识  */
	public String lookUpKey;

	public Contact() {
		state = 0;
	}
}
