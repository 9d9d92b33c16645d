/*
 * Stand-in for ShareSDK (no registry serves it, and no share target app is here): an app's own content in a WeChat
 * message.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
}
