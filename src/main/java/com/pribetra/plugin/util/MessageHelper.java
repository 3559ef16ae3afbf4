/*
 * Shows short toasts through a single shared instance, which callers fetch with getInstance
 * because the constructor is private.
 */
package com.pribetra.plugin.util;

import android.content.Context;
import android.widget.Toast;

public class MessageHelper {

	private static final MessageHelper INSTANCE = new MessageHelper();

	private MessageHelper() {
	}

	public static MessageHelper getInstance() {
		return INSTANCE;
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
