package com.meltetor.bean;

/**
 * A message of the message centre; all is the row's expanded state, kept on the client only.
 */
public class Message {

	private String title;
	private String date;
	private String description;
	private boolean done;  //已处理
	private boolean all;  //是否展开
	private Actions actions;

	public String getTitle() {
		return title;
	}
	public String getDate() {
		return date;
	}
	public String getDescription() {
		return description;
	}
	public boolean isDone() {
		return done;
	}
	public boolean isAll() {
		return all;
	}
	public void setAll(boolean all) {
		this.all = all;
	}
	public Actions getActions() {
		return actions;
	}
}
