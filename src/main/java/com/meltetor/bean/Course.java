/*
 * Holds one course's data: text fields such as title, description and links, three int counters,
 * and a nested RemoveLink, each with a plain getter and setter. Only category starts as an empty
 * string. Every other String and removeLink stay null until set, and the counters start at 0.
 */
package com.meltetor.bean;

public class Course {
	
	private String openAt; 			//开放时间
	private String alias;    		//别名
	private String description;     //描述
	private String recommendWords;  //推荐语
	/**
	 * Because it starts as "", getCategory returns an empty string rather than null when nothing
	 * has set it.
	 */
	private String category="";     //分类
	/**
	 * The counters are plain ints, so 0 means either unset or a real zero, and no value above
	 * 2,147,483,647 fits.
	 */
	private int joinedCount;        //多少人加入
	private int commentCount;       //评论数
	private int sharedCount;        //分享数
	private String shareLink;       //分享js
	private String title;			//课程名
	private String coverImg;        //课程封面
	/**
	 * The time length is kept as a String, so whatever format it comes in is stored unchanged.
	 */
	private String courseTimeLength;
	private String detailLink;      //详情链接
	private RemoveLink removeLink;  //分享链接，只有课程链接
	public String getOpenAt() {
		return openAt;
	}
	public void setOpenAt(String openAt) {
		this.openAt = openAt;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getRecommendWords() {
		return recommendWords;
	}
	public void setRecommendWords(String recommendWords) {
		this.recommendWords = recommendWords;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public int getJoinedCount() {
		return joinedCount;
	}
	public void setJoinedCount(int joinedCount) {
		this.joinedCount = joinedCount;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public int getSharedCount() {
		return sharedCount;
	}
	public void setSharedCount(int sharedCount) {
		this.sharedCount = sharedCount;
	}
	public String getShareLink() {
		return shareLink;
	}
	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCoverImg() {
		return coverImg;
	}
	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}
	public String getCourseTimeLength() {
		return courseTimeLength;
	}
	public void setCourseTimeLength(String courseTimeLength) {
		this.courseTimeLength = courseTimeLength;
	}
	public String getDetailLink() {
		return detailLink;
	}
	public void setDetailLink(String detailLink) {
		this.detailLink = detailLink;
	}
	public RemoveLink getRemoveLink() {
		return removeLink;
	}
	public void setRemoveLink(RemoveLink removeLink) {
		this.removeLink = removeLink;
	}

	
	
}
