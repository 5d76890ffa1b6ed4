/*
 * Signals a failure to decode a message; its constructors pass through to DigitException, which
 * keeps the text and an optional cause code.
 */
package com.fenlenia.network.exception;

/**
  *@ClassName: DecodeMessageException
  *@Description: 解码错误
 */

public class DecodeMessageException extends DigitException {
	
	private static final long serialVersionUID = -4603649346311727002L;

	public DecodeMessageException(){
		super();
	}

	public DecodeMessageException(String msg) {
		super(msg);
	}

	public DecodeMessageException(String msg,int causeCode) {
		super(msg,causeCode);
	}
}
