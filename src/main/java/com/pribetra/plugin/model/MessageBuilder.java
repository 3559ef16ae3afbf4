package com.pribetra.plugin.model;

import android.os.Message;

import com.pribetra.plugin.util.LogHelper;

/**
 * Builds the Messages that the tasks send to PayResultHandler.
 */
public class MessageBuilder {

	private MessageBuilder() {
	}

	public static Message build(int what, Object obj) {
		Message message = Message.obtain();
		message.what = what;
		message.obj = obj;
		return message;
	}

	public static Message buildResult(int what, ServerResult result) {
		return build(what, result);
	}

	/**
	 * The handler reads obj as a String, so the text goes there; the exception is only logged.
	 */
	public static Message buildError(int what, Exception e, String text) {
		LogHelper.log(text + ": " + e);
		return build(what, text);
	}
}
