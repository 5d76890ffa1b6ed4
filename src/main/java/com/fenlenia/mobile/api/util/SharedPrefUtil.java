/*
 * Keeps one process-wide wrapper around a private preferences file and offers typed getters and
 * setters over it. getInstance rebuilds the wrapper when the application context differs from the
 * stored one, and every setter commits synchronously.
 */
package com.fenlenia.mobile.api.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
	private Context context;
	public static SharedPrefUtil instance = null;
	private SharedPreferences mCfgPrf; // Setting shared preferences.
	private final static String NAME = "artmoo_xml";

	/**
	 * The constructor leaves context null; getInstance sets it so later calls can compare against
	 * it.
	 */
	public SharedPrefUtil(Context mContext) {
		this.mCfgPrf = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
	/**
	 * 在需要使用到AppContext的类中调用此方法,并把context传递进来,初始化单例应用域的context(get Instance)
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static SharedPrefUtil getInstance(Context context) {
		Context ctx = context.getApplicationContext();
		// Contexts are compared by reference, so a call with the same application context reuses
		// the existing instance.
		if (instance == null || instance.context != ctx) {
			instance = new SharedPrefUtil(context);
			instance.context = ctx;
		}

		return instance;
	}

	public SharedPreferences.Editor edit() {
		return mCfgPrf.edit();
	}

	public void setPfBoolean(String name, boolean flag) {
		SharedPreferences.Editor mEditor = edit();
		mEditor.putBoolean(name, flag).commit();
	}

	/**
	 * A missing key reads as false.
	 */
	public boolean getPfBoolean(String name) {
		return mCfgPrf.getBoolean(name, false);
	}

	public boolean getPfBoolean(String name, boolean defult) {
		return mCfgPrf.getBoolean(name, defult);
	}

	public void setPfString(String name, String value) {
		SharedPreferences.Editor mEditor = edit();
		mEditor.putString(name, value).commit();
	}

	public String getPfString(String name, String defValue) {
		return mCfgPrf.getString(name, defValue);
	}

	public void setPfInt(String name, int value) {
		SharedPreferences.Editor mEditor = edit();
		mEditor.putInt(name, value).commit();
	}

	public int getPfInt(String name, int defValue) {
		return mCfgPrf.getInt(name, defValue);
	}

	public void setPfLong(String name, long value) {
		SharedPreferences.Editor mEditor = edit();
		mEditor.putLong(name, value).commit();
	}

	/**
	 * A missing key returns -1, which callers cannot tell apart from a stored -1; getPfFloat works
	 * the same way.
	 */
	public long getPfLong(String name) {
		return mCfgPrf.getLong(name, -1);
	}

	public void setPfFloat(String name, float value) {
		SharedPreferences.Editor mEditor = edit();
		mEditor.putFloat(name, value).commit();
	}

	public float getPfFloat(String name) {
		return mCfgPrf.getFloat(name, -1);
	}

}
