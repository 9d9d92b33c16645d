package com.meltetor.bean;

/**
 * One action of a message: how and where it is sent, with its data.
 */
public class MyButton {

	private String method;  //POST或GET
	private String link;
	private Data data;

	public String getMethod() {
		return method;
	}
	public String getLink() {
		return link;
	}
	public Data getData() {
		return data;
	}
}
