package com.meltetor.bean;

/**
 * One row of the points record.
 */
public class Points {

	private String title;
	private int points;
	private String date;

	public String getTitle() {
		return title;
	}
	public int getPoints() {
		return points;
	}
	public String getDate() {
		return date;
	}
}
