/*
 * Adds a public numeric type and a display name to ImageVo; getInstance matches the three-argument
 * constructor, and the other constructors leave type 0 and typeName null.
 */
package com.fenlenia.mobile.api.imgage;

/**
 * 图片的类型
 */
public class ImageWithTypeVo extends ImageVo {

	private static final long serialVersionUID = 1L;

	/**
	 * 类型
	 */
	public int type;

	/**
	 * 类型名称
	 */
	public String typeName;

	public ImageWithTypeVo(String uri) {
		super(uri);
	}

	public ImageWithTypeVo(String uri, String descripe) {
		super(uri, descripe);
	}

	public ImageWithTypeVo(String uri, int type, String typeName) {
		super(uri);
		this.type = type;
		this.typeName = typeName;
	}

	public static ImageWithTypeVo getInstance(String uri, int type,
			String typeName) {
		return new ImageWithTypeVo(uri, type, typeName);
	}

}
