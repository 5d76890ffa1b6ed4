package com.hyphenate.easeui.domain;

/** 表情 */
public class EaseEmojicon {
}
