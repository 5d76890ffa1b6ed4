package com.fenlenia.mobile.bean;

public class VideoEntity {
    /**
     * Public fields with no accessors; the int fields read 0 when never assigned.
     */
    public int size;		  // 文件大小
	public int ID;            // 视频编号
	public String title;      // 视频标题
	public int duration;	  // 视频时间
	public String filePath;   // 视频文件路径
}
