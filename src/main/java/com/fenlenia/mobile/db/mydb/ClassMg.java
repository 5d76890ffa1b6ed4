/*
 * Lazily creates one holder for a ClassDB built on MyApplication.instance, and every call to
 * getClassDB hands out that same ClassDB.
 */
package com.fenlenia.mobile.db.mydb;

import com.fenlenia.mobile.application.MyApplication;

public class ClassMg {
	public static ClassMg instance = null;
	private ClassDB mClassDB = null;

	public static ClassMg getInstance() {
		if (instance == null) {
			instance = new ClassMg();
		}
		return instance;
	}

	private ClassMg() {
		mClassDB = new ClassDB(MyApplication.instance);
	}
	public ClassDB getClassDB() {
		return mClassDB;
	}

}
