/*
 * Lazily creates one holder wrapping a single MyRightDB built on MyApplication.instance, so every
 * caller of getMyRightDB shares that instance and its synchronized methods.
 */
package com.fenlenia.mobile.db.mydb;

import com.fenlenia.mobile.application.MyApplication;

public class MyRightMg {
	public static MyRightMg instance = null;
	private MyRightDB mMyRightDB = null;

	public static MyRightMg getInstance() {
		if (instance == null) {
			instance = new MyRightMg();
		}
		return instance;
	}

	private MyRightMg() {
		mMyRightDB = new MyRightDB(MyApplication.instance);
	}
	public MyRightDB getMyRightDB() {
		return mMyRightDB;
	}


}
