/*
 * Base checked exception for this package that carries a numeric cause code (default 0) and a
 * cause message (default empty), read through two getters.
 */
package com.fenlenia.network.exception;

/**
  *@ClassName: DigitException
  *@Description: 异常基类
 */

public class DigitException extends Exception {

	private static final long serialVersionUID = -5711286508800170181L;

	protected int causeCode = 0;

	protected String causeMsg = "";

	public DigitException(){
		super();
	}
	
	public DigitException(String msg) {
		super(msg);
		causeMsg = msg;
	}

	/**
	 * Only the code is stored here, so causeMsg stays "" while getMessage still returns msg.
	 */
	public DigitException(String msg,int causeCode) {
		super(msg);
		this.causeCode = causeCode;
	}

	public int getCauseCode() {
		return causeCode;
	}
	
	public String getCauseMsg(){
		return causeMsg;
	}


}
