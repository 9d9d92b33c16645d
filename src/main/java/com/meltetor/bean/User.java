package com.meltetor.bean;

/**
 * The signed-in user as the server sends it; counts are 0 and texts null until filled.
 */
public class User {

	private int fansCount;  //粉丝数
	private int followCount;  //关注数
	private int tweetsCount;  //动态数
	private String highestBadgeLabel;  //最高会员卡名
	private int totalPoints;  //积分
	private int messagesCount;  //未处理消息数
	private String userName;
	private String wxHeadImgUrl;  //微信头像
	private boolean signed;  //今日是否已签到
	private Links links;

	public int getFansCount() {
		return fansCount;
	}
	public int getFollowCount() {
		return followCount;
	}
	public int getTweetsCount() {
		return tweetsCount;
	}
	public String getHighestBadgeLabel() {
		return highestBadgeLabel;
	}
	public int getTotalPoints() {
		return totalPoints;
	}
	public int getMessagesCount() {
		return messagesCount;
	}
	public String getUserName() {
		return userName;
	}
	public String getWxHeadImgUrl() {
		return wxHeadImgUrl;
	}
	public boolean isSigned() {
		return signed;
	}
	public Links getLinks() {
		return links;
	}
}
