/*
 * Describes a VIP type by an int id and four strings (name, number, image path and balance), with
 * getters and setters.
 */
package com.meltetor.bean;

public class VipType {
	private int id;                             //VIP类型id
	private String vip_name;					//VIP名称
	private String vip_no;                      //VIP编号
	private String vip_img_path;               //VIP图片地址	
	/**
	 * The balance is stored as a String, so no arithmetic or format check happens here.
	 */
	private String vip_balance;

	/**
	 * Sets all five fields in parameter order and stores each argument as given, with no null or
	 * range checks.
	 */
	public VipType( int id , String vip_name , String vip_no , String vip_img_path , String vip_balance ) {
		super();
		this.id = id;
		this.vip_name = vip_name;
		this.vip_no = vip_no;
		this.vip_img_path = vip_img_path;
		this.vip_balance = vip_balance;
	}

	/**
	 * Leaves id at 0 and every String null, for callers that fill the fields through the setters.
	 */
	public VipType(){
		super();
	}

	public int getId() {
		return id;
	}

	public void setId( int id ) {
		this.id = id;
	}

	public String getVip_name() {
		return vip_name;
	}

	public void setVip_name( String vip_name ) {
		this.vip_name = vip_name;
	}

	public String getVip_no() {
		return vip_no;
	}

	public void setVip_no( String vip_no ) {
		this.vip_no = vip_no;
	}

	public String getVip_img_path() {
		return vip_img_path;
	}

	public void setVip_img_path( String vip_img_path ) {
		this.vip_img_path = vip_img_path;
	}

	public String getVip_balance() {
		return vip_balance;
	}

	public void setVip_balance( String vip_balance ) {
		this.vip_balance = vip_balance;
	}
	
	
	
}
