/*
 * Lazily created singleton for the whole process; getInstance is synchronized, so concurrent first
 * calls share one instance. init starts the chat SDK client with default options, getModel returns
 * the single ChartModel it holds, and notifyConversationChanged broadcasts ImAct's action so the
 * message page can refresh.
 */
package com.fenlenia.mobile.util;

import android.content.Context;
import android.content.Intent;

import com.fenlenia.mobile.bean.ChartModel;
import com.fenlenia.mobile.ui.home.tab.ImAct;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

/**
 * 环信聊天帮助类：初始化聊天服务，持有聊天设置。
 */
public class ImChartHelper {
	private static ImChartHelper instance;
	private ChartModel model = new ChartModel();

	public static synchronized ImChartHelper getInstance() {
		if (instance == null) {
			instance = new ImChartHelper();
		}
		return instance;
	}

	public void init(Context context) {
		EMClient.getInstance().init(context, new EMOptions());
	}

	public ChartModel getModel() {
		return model;
	}

	/** 会话有变化，通知消息页刷新 */
	public void notifyConversationChanged(Context context) {
		context.sendBroadcast(new Intent(ImAct.BROADCAST_ACTION));
	}
}
