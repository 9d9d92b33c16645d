/*
 * Single static field with the push service API key.
 */
package com.meltetor.constants;

/**
 * 百度推送
 */
public class PushConstant {
	public static String APP_KEY = "YOUR_PUSH_API_KEY";
}
