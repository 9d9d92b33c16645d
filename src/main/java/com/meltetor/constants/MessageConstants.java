/*
 * Shared static list of every message, from which the unhandled-message page selects its entries.
 */
package com.meltetor.constants;

import com.meltetor.bean.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部消息，未处理消息页从中筛选
 */
public class MessageConstants {
	public static List<Message> messageList = new ArrayList<Message>();
}
