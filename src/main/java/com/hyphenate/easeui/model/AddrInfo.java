/*
 * Serializable model for one contact-list entry, a user or a group, holding its id, nickname, the
 * nickname's pinyin, chat id, avatar URL and some integer and boolean flags. The fields are
 * reached through plain getters and setters, and toString prints every field for logging.
 */
package com.hyphenate.easeui.model;

import java.io.Serializable;

/**
 * 自定义类
 * 通讯录列表模型类
 */
public class AddrInfo implements Serializable {

	 private  final long serialVersionUID = 8042317157714267599L;

	private String id; // 每一条数据对应的id

	private String nickName;    // 用户或者群昵称
	private String  pyt;        // 用户或者群昵称拼音
	private int type;           // 类型(用户或群)
	private String imId;        //环信的群id或者用户id
	private String imgUrl;      //头像
	private int isOwner;
	/**
	 * Selection flag, false until setChiose changes it; its getter is named isChiose.
	 */
	private boolean isChiose = false;
	private int isAdd;   //用户是否可以添加

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPyt() {
		return pyt;
	}
	public void setPyt(String pyt) {
		this.pyt = pyt;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getImId() {
		return imId;
	}
	public void setImId(String imId) {
		this.imId = imId;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public boolean isChiose() {
		return isChiose;
	}
	public void setChiose(boolean isChiose) {
		this.isChiose = isChiose;
	}
	public int getIsAdd() {
		return isAdd;
	}
	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}
	public int getIsOwner() {
		return isOwner;
	}
	public void setIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}
	/**
	 * Lists every field, serialVersionUID included, and wraps the String values in single quotes.
	 */
	@Override
	public String toString() {
		return "AddrInfo{" +
				"serialVersionUID=" + serialVersionUID +
				", id='" + id + '\'' +
				", nickName='" + nickName + '\'' +
				", pyt='" + pyt + '\'' +
				", type=" + type +
				", imId='" + imId + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", isOwner=" + isOwner +
				", isChiose=" + isChiose +
				", isAdd=" + isAdd +
				'}';
	}
}
