package com.meltetor.bean;

/**
 * One person in a ranking, fans or follows list.
 */
public class Fans {

	private String userName;
	private String wxHeadImgUrl;
	private int total;  //训练总数
	private String link;  //达人圈主页

	public String getUserName() {
		return userName;
	}
	public String getWxHeadImgUrl() {
		return wxHeadImgUrl;
	}
	public int getTotal() {
		return total;
	}
	public String getLink() {
		return link;
	}
}
