/*
 * Serializable holder of one image url string, with a getter only.
 */
package com.fenlenia.mobile.bean;

import java.io.Serializable;

public class PlatformImgInfo implements Serializable {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
