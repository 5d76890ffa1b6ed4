/*
 * Holds a chat user's username, fixed at construction.
 */
package com.hyphenate.easeui.domain;

/** 聊天用户 */
public class EaseUser {
	private final String username;

	public EaseUser(String username) {
		this.username = username;
	}
}
