package com.fenlenia.mobile.bean;

public class NoticeDetailInfo {
}
