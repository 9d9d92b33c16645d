/*
 * Stand-in for the WeChat open SDK (no registry serves it, and no WeChat app is here): a request the app hands to
 * IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
