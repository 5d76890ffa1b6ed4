package com.fenlenia.mobile.api.imgage;

public interface OnImageResultListener {
	/** Checks the captured file once the camera returns. */
	void checkValid();
}
