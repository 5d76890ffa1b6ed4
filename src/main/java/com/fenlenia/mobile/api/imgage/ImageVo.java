package com.fenlenia.mobile.api.imgage;

import java.io.Serializable;

/**
 * 简单的图片类
 */
public class ImageVo implements Serializable {

	/**
	 * Fixed id, so serialized instances remain readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 图片路径
	 */
	private String uri;
	/**
	 * 是否缓存到本地
	 */
	private boolean isCache = false;
	/**
	 * 是否是首页图片
	 */
	private boolean isIndexPage = false;
	/**
	 * 描述
	 */
	private String descripe;

	/**
	 * add time
	 */
	private String addTime;

	/**
	 * url
	 */
	private String url;

	/**
	 * Only the path is required. isCache and isIndexPage default to false; descripe, addTime and
	 * url default to null.
	 */
	public ImageVo(String uri) {
		this.uri = uri;
	}

	/**
	 * url is kept apart from uri and is set only through setUrl.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * Delegates to the one-argument constructor, so the same defaults apply.
	 */
	public ImageVo(String uri, String descripe) {
		this(uri);
		this.descripe = descripe;
	}

	/**
	 * @return
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * @return
	 */
	public boolean isCache() {
		return isCache;
	}

	/**
	 * @param isCache
	 *            the isCache to set
	 */
	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}

	/**
	 * @param uri
	 *            the uri to set
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * @return
	 */
	public boolean isIndexPage() {
		return isIndexPage;
	}

	/**
	 * @param isIndexPage
	 *            the isIndexPage to set
	 */
	public void setIndexPage(boolean isIndexPage) {
		this.isIndexPage = isIndexPage;
	}

	/**
	 * @return
	 */
	public String getDescripe() {
		return descripe;
	}

	/**
	 * @param descripe
	 *            the descripe to set
	 */
	public void setDescripe(String descripe) {
		this.descripe = descripe;
	}

}
