/*
 * Holds two private strings, eid and status, with no accessors.
 */
package com.fenlenia.mobile.bean;

public class Attend {
	private String eid;
	private String status;
}
