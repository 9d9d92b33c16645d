/*
 * Purchase record as received; PurchaseBaseAdapter shows title, price and date.
 */
package com.meltetor.bean;

/**
 * One purchase record.
 */
public class Purchase {

	private String title;
	/**
	 * Kept as a string and displayed unchanged after the yuan sign.
	 */
	private String price;
	private String date;
	private String category;  //video线上 physical线下 customized定制
	private boolean used;  //线下课程是否已使用
	private String link;  //课程详情

	public String getTitle() {
		return title;
	}
	public String getPrice() {
		return price;
	}
	public String getDate() {
		return date;
	}
	public String getCategory() {
		return category;
	}
	public boolean isUsed() {
		return used;
	}
	public String getLink() {
		return link;
	}
}
