package com.fenlenia.network.message;

/**
 * 内容: 请求结果回调<p>
 */

public interface IOnAttachDatas {
	/**
	 * 请求成功
	 * 
	 * @param data 返回数据
	 */
	public void getServerDatasSussess(Object data);
	/**
	 * 请求失败
	 * 
	 * @param msg 失败内容
	 */
	public void getServerDatasFail(String msg);
}
