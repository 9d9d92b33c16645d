/*
 * Stand-in for the QQ connect SDK (no registry serves it, and no QQ app is here): receives the result of a QQ sign-in.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
