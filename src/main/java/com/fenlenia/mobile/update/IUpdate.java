/*
 * Callback for update-check results: started upgrades and status messages.
 */
package com.fenlenia.mobile.update;

public interface IUpdate {
	//是否强制升级
	public void upgrade(boolean isForceUpdate);
	
	public void versionMsg(String msg);
}
