/*
 * Static slot holding the code from the latest WeChat authorization.
 */
package com.meltetor.constants;

/**
 * 微信
 */
public class WXConstant {
	public static String CODE;// 最近一次授权登录的code
}
