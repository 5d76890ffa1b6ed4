/*
 * Serializable record for one image tied to a house, holding its local id and path, the matching
 * platform house and image ids, a sync flag and synced URL, coordinates stored as strings, a
 * title, size, scale rate and an original marker. Most fields are private behind plain getters and
 * setters; imageLevel and title are also public, and imageLevel starts at 5, the FLAG_NOT_COVER
 * value.
 */
package com.fenlenia.mobile.api.entity;

import java.io.Serializable;

/**
 * 图片实体类
 */
public class ImageEntity implements Serializable {
	/**
	 * Fixed so that instances serialized earlier can still be read after compatible field changes.
	 */
	private static final long serialVersionUID = -941630446956739314L;
	private long imgLength;
	/** 本地表的房子id  */
	private long localHouseId;
	/** 平台对应的房子id  */
	private long fddownerHouseId;
	/** 平台对应的图片id    */
	private long fddownerImageId;
	/** 是否封面  */
	public static final int FLAG_IS_COVER = 1;
	/** 不是封面 */
	public static final int FLAG_NOT_COVER = 5;
	/** 图片类型*/
	public int imageLevel = 5;
	/** 是否同步  */
	private int isSynced;
	/** 同步到平台的图片url  */
	private String syncedUrl;
	/** 本地图片url  */
	private String localUrl;
	/** 纬度  */
	private String lat;
	/** 经度  */
	private String lng;
	/** 标题  */
	public String title;
	/** 本地图片id  */
	private long localImageId;
	
	/** 缩放比率  */
	private float scaleRate = 1.0F;
	/** 原始图片  */
	private int original = 0;
	/** 当前线程是否取消  */
	private boolean mIsCanceled = false;
	
	/**
	 * Leaves every field at its initializer: imageLevel 5, scaleRate 1.0, original 0, ids 0 and
	 * strings null.
	 */
	public ImageEntity(){
		
	}

	/**
	 * The int house id is widened to long; all other fields keep their defaults.
	 */
	public ImageEntity(int localHouseId, String localUrl) {
		super();
		this.localHouseId = localHouseId;
		this.localUrl = localUrl;
	}

	public long getLocalImageId() {
		return localImageId;
	}
	

	public long getImgLength() {
		return imgLength;
	}

	public void setImgLength(long imgLength) {
		this.imgLength = imgLength;
	}

	public void setLocalImageId(long localImageId) {
		this.localImageId = localImageId;
	}

	public long getLocalHouseId() {
		return localHouseId;
	}

	public void setLocalHouseId(long localHouseId) {
		this.localHouseId = localHouseId;
	}

	public long getFddownerHouseId() {
		return fddownerHouseId;
	}

	public void setFddownerHouseId(long fppHouseId) {
		this.fddownerHouseId = fppHouseId;
	}

	public long getFddownerImageId() {
		return fddownerImageId;
	}

	public void setFddownerImageId(long fppImageId) {
		this.fddownerImageId = fppImageId;
	}

	public int getIsSynced() {
		return isSynced;
	}

	public void setIsSynced(int isSynced) {
		this.isSynced = isSynced;
	}

	public String getSyncedUrl() {
		return syncedUrl;
	}

	public void setSyncedUrl(String syncedUrl) {
		this.syncedUrl = syncedUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getScaleRate() {
		return scaleRate;
	}

	public void setScaleRate(float scaleRate) {
		this.scaleRate = scaleRate;
	}

	public int getOriginal() {
		return original;
	}

	public void setOriginal(int original) {
		this.original = original;
	}

	@Override
	public String toString() {
		// Prints imageState=1 as fixed text, labels the platform ids fppHouseId and fppImageId,
		// and leaves out imgLength, imageLevel, scaleRate and original.
		return "ImageEntity [localImageId=" + localImageId + ", localHouseId="
				+ localHouseId + ", fppHouseId=" + fddownerHouseId
				+ ", fppImageId=" + fddownerImageId + ", imageState=1"
				+ ", isSynced=" + isSynced
				+ ", syncedUrl=" + syncedUrl + ", localUrl=" + localUrl
				+ ", lat=" + lat + ", lng=" + lng + ", title=" + title + "]";
	}
	
}
