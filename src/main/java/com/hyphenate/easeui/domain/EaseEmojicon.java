package com.hyphenate.easeui.domain;

/** An emoji of the input menu: its picture and the code it writes into the text. */
public class EaseEmojicon {

	private int icon;
	private String emojiText;

	public EaseEmojicon(int icon, String emojiText) {
		this.icon = icon;
		this.emojiText = emojiText;
	}

	public int getIcon() {
		return icon;
	}

	public String getEmojiText() {
		return emojiText;
	}
}
