/*
 * Wraps one int, recommendationId, which reads 0 until setRecommendationId is called.
 */
package com.meltetor.bean;

public class Data {

	private int recommendationId;   			 //提交评论返回的

	public int getRecommendationId() {
		return recommendationId;
	}
	
	public void setRecommendationId(int recommendationId) {
		this.recommendationId = recommendationId;
	}

	
}
