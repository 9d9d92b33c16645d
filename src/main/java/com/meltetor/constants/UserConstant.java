package com.meltetor.constants;

import com.meltetor.bean.User;

/**
 * 当前登录用户
 */
public class UserConstant {
	public static User user;// 由URL_ALLINFO获取
	public static int sex;// 0女 1男
}
