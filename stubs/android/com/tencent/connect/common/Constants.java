/*
 * Stand-in for the QQ connect SDK (no registry serves it, and no QQ app is here): the request code of QQ sign-in.
 */
package com.tencent.connect.common;

public class Constants {

	public static final int REQUEST_LOGIN = 11101;
}
