/*
 * Immutable pair of download URL and version name. It is Serializable so it can travel as an
 * Intent extra to UpdateService.
 */
package com.fenlenia.mobile.update;

import java.io.Serializable;

/** 要下载的新版本：下载地址和版本名 */
public class UpdateVo implements Serializable {
	private final String url;
	private final String name;

	public UpdateVo(String url, String name) {
		this.url = url;
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}
