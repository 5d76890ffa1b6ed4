package com.fenlenia.network.exception;

/**
  *@ClassName: IExceptionHandler
  *@Description: 异常处理
 */


public interface IExceptionHandler {

	/**
	 * Implementations get the id and cmd that were given to ExHandlerManager.onException.
	 */
	public boolean onException(Exception e,int id,int cmd);
}
