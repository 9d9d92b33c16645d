/*
 * Collects name, mobile number and verification code through setters; the class has no getters.
 */
package com.meltetor.bean;

/**
 * The register request body.
 */
public class RegisterBean {

	private String name;
	private String mobileNo;
	private String verificationCode;

	public void setName(String name) {
		this.name = name;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}
}
