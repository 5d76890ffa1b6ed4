/*
 * Plain mutable bean for one calendar cell, with no logic of its own; the four fields are set
 * independently, so whoever fills a cell has to keep tag, time and date consistent.
 */
package com.fenlenia.mobile.ui.widget.calendar;

import java.util.Date;

/**
 * 日历格子：tag 0 上月补位、1 本月日期、2 下月补位；time 为几号。
 */
public class CalendarCell {
	private int tag;
	private int time;
	private Date date;
	private boolean select;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
