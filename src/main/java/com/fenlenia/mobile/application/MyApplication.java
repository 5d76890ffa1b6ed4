package com.fenlenia.mobile.application;

import android.content.Context;

import com.fenlenia.mobile.api.application.ApiApplication;
import com.fenlenia.mobile.util.ImChartHelper;
import com.fenlenia.network.task.TaskManager;

public class MyApplication extends ApiApplication {

	public static Context instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Builds the request pool here so its Handler delivers answers on the main thread.
		TaskManager.getInstance().init();
		ImChartHelper.getInstance().init(this);
	}
}
