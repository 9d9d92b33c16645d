/*
 * Holds three link strings, recommendRegister, recommendVip and presentVip. Each is null until set
 * and returned unchanged by its getter.
 */
package com.meltetor.bean;

public class Links {

	private String recommendRegister;    //推荐注册
	private String recommendVip;        //推荐vip
	private String presentVip;          //映射vip
	
	public String getRecommendRegister() {
		return recommendRegister;
	}
	public void setRecommendRegister(String recommendRegister) {
		this.recommendRegister = recommendRegister;
	}
	public String getRecommendVip() {
		return recommendVip;
	}
	public void setRecommendVip(String recommendVip) {
		this.recommendVip = recommendVip;
	}
	public String getPresentVip() {
		return presentVip;
	}
	public void setPresentVip(String presentVip) {
		this.presentVip = presentVip;
	}

	
}
