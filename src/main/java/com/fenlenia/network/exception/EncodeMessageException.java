/*
 * Signals a failure to encode a message; each constructor maps onto the matching DigitException
 * constructor, and the no-argument one calls super() implicitly.
 */
package com.fenlenia.network.exception;

/**
  *@ClassName: EncodeMessageException
  *@Description: 编码错误
 */

public class EncodeMessageException extends DigitException {
	
	private static final long serialVersionUID = 1906278957885987896L;

	public EncodeMessageException(){
	}
	
	public EncodeMessageException(String msg,int causeCode) {
		super(msg,causeCode);
	}

	public EncodeMessageException(String msg) {
		super(msg);
	}
}
