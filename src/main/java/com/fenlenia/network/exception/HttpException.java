package com.fenlenia.network.exception;

/**
  *@ClassName: HttpException
  *@Description: 网络异常
 */


public class HttpException extends DigitException {
	
	private static final long serialVersionUID = -62849009794407100L;

	/**
	 * Implicitly calls DigitException(), so the message is null and causeCode is 0.
	 */
	public HttpException(){
	}
	
	/**
	 * Only the code is kept; getCauseMsg returns "".
	 */
	public HttpException(String msg,int causeCode) {
		super(msg,causeCode);
	}

	public HttpException(String msg) {
		super(msg);
	}
}
