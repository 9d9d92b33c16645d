/*
 * Stand-in for the QQ connect SDK (no registry serves it, and no QQ app is here): a failed QQ call.
 */
package com.tencent.tauth;

public class UiError {
}
