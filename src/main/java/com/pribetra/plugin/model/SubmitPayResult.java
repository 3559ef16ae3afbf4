/*
 * Adds to ServerResult the pay_url that a submitPay reply carries, read with optString, so an
 * absent key gives an empty string.
 */
package com.pribetra.plugin.model;

import org.json.JSONObject;

public class SubmitPayResult extends ServerResult {

	private final String payUrl;

	public SubmitPayResult(JSONObject json) {
		super(json);
		payUrl = json.optString("pay_url");
	}

	public String getPayUrl() {
		return payUrl;
	}
}
