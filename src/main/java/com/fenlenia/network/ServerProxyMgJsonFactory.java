/*
 * Sends the request held by a ParseBase through the inherited addTask and passes the outcome to
 * the IOnAttachDatas listener stored in the inherited listener field: parsed responses go to its
 * success method, failures go to its fail method with a message. setParse must be called before
 * sendServerDatasFromNet, which dereferences mParse. Without a listener, both callbacks do
 * nothing.
 */
package com.fenlenia.network;

import android.content.Context;

import com.fenlenia.network.message.ControlManage;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.IResponseMsg;
import com.fenlenia.network.message.ParseBase;

/**
 * 请求代理: 发送ParseBase里的请求, 结果交给IOnAttachDatas
 */
public class ServerProxyMgJsonFactory extends ControlManage {

	private Context mContext;

	private ParseBase mParse;

	public ServerProxyMgJsonFactory(Context context) {
		this.mContext = context;
	}

	public void setParse(ParseBase parse) {
		this.mParse = parse;
	}

	public void setIOnAttachDatas(IOnAttachDatas listener) {
		this.listener = listener;
	}

	public void sendServerDatasFromNet() {
		addTask(mContext, mParse.getReq(), mParse.getResp());
	}

	/**
	 * Every parsed response goes to the success callback; callers check its code themselves.
	 */
	@Override
	public void resultInfomation(IResponseMsg resp) {
		if (listener != null) {
			listener.getServerDatasSussess(resp);
		}
	}

	@Override
	public void notifyTaskFail(String msg) {
		if (listener != null) {
			listener.getServerDatasFail(msg);
		}
	}
}
