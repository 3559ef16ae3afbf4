package com.pribetra.plugin.model;

import org.json.JSONObject;

/**
 * The pay server's JSON reply. Status 1 is success; 0 and below are failures (for a query, 0 is
 * unpaid and -1 cancelled); a status above 1 is neither, such as a payment still in progress.
 */
public class ServerResult {

	private final int status;
	private final String message;

	public ServerResult(JSONObject json) {
		status = json.optInt("status", -1);
		message = json.optString("message");
	}

	public boolean isFailed() {
		return status <= 0;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
