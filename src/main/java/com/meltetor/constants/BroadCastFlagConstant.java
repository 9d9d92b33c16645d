/*
 * Action names for broadcasts that make message screens reload all messages or refresh the
 * unhandled ones.
 */
package com.meltetor.constants;

/**
 * 消息中心的广播
 */
public class BroadCastFlagConstant {
	public static final String ALL_MESSAGE_UPDATE = "ACTION_ALL_MESSAGE_UPDATE";// 重新获取全部消息
	public static final String NO_DEAL_MESSAGE_UPDATE = "ACTION_NO_DEAL_MESSAGE_UPDATE";// 刷新未处理消息
}
