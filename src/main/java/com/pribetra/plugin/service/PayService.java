/*
 * PayService is a singleton client, and init must run before any call, because it reads the server
 * address from the application's meta-data. Each public call funnels its arguments through
 * request, which builds a form body, posts it, and parses the JSON reply into a ServerResult or a
 * SubmitPayResult. Network, HTTP-status and JSON failures all propagate to the caller as
 * exceptions. A call can block for up to two 15-second timeouts, so callers run these methods off
 * the main thread.
 */
package com.pribetra.plugin.service;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pribetra.plugin.model.ServerResult;
import com.pribetra.plugin.model.SubmitPayResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the pay server: each call is one POST of its arguments as form parameters to the
 * server's address plus the call's name, and the server answers JSON (status, message, pay_url).
 */
public class PayService {

	/** The application meta-data that holds the pay server's address. */
	private static final String SERVER_SETTING = "pay_server";

	private static final PayService INSTANCE = new PayService();

	/**
	 * Set by init and null before it; request appends the call name directly, so an address ending
	 * in a slash yields a URL like .../version.
	 */
	private String serverUrl;

	private PayService() {
	}

	public static PayService getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		try {
			serverUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(SERVER_SETTING);
		} catch (PackageManager.NameNotFoundException e) {
			// The package being looked up is the app's own, so a NameNotFoundException is not
			// expected and is rethrown unchecked to keep init free of checked exceptions.
			throw new IllegalStateException(e);
		}
	}

	public ServerResult getVersionInfo() throws Exception {
		return new ServerResult(request("version"));
	}

	public ServerResult checkPayTokenId(String tokenId, int agentId, String agentBillId) throws Exception {
		// The form keys are the server's short names: tid for the token id, aid for the agent id
		// and bn for the bill number.
		return new ServerResult(request("checkToken", "tid", tokenId, "aid", agentId, "bn", agentBillId));
	}

	public SubmitPayResult submitPay(String tokenId, int agentId, String agentBillId, String payType)
			throws Exception {
		return new SubmitPayResult(request("submitPay", "tid", tokenId, "aid", agentId, "bn", agentBillId,
				"pay_type", payType));
	}

	public ServerResult queryPayStatus(String tokenId, int agentId, String agentBillId, boolean notifyBack)
			throws Exception {
		// The boolean reaches the body as the text true or false through String.valueOf in
		// request.
		return new ServerResult(request("queryStatus", "tid", tokenId, "aid", agentId, "bn", agentBillId,
				"notify", notifyBack));
	}

	public ServerResult cancelPay(String tokenId, int agentId, String agentBillId, String orderNo,
			String payType, String reason) throws Exception {
		return new ServerResult(request("cancelPay", "tid", tokenId, "aid", agentId, "bn", agentBillId,
				"order_no", orderNo, "pay_type", payType, "reason", reason));
	}

	public ServerResult reportLog(String text) throws Exception {
		return new ServerResult(request("reportLog", "log", text));
	}

	/** params are name, value pairs. */
	private JSONObject request(String call, Object... params) throws Exception {
		StringBuilder body = new StringBuilder();
		// The loop steps by two over name/value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException at the last name. Only values are URL-encoded; for
		// example ("log", "a b") becomes log=a+b.
		for (int i = 0; i < params.length; i += 2) {
			if (i > 0)
				body.append('&');
			body.append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
		}
		// The endpoint is the configured address with the call name concatenated, such as
		// reportLog.
		HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + call).openConnection();
		// The connect and read limits are 15000 ms each, so a silent server fails the call with a
		// timeout exception.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		// setDoOutput makes the connection send a request body, which HttpURLConnection sends as a
		// POST.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try {
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws an IOException for an HTTP error status, so a 404 from the
			// server surfaces as an exception and not as a parsed result.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the reply in 4096-byte chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) != -1;)
				reply.write(buffer, 0, n);
			in.close();
			// Decodes the reply as UTF-8 whatever charset the response header names; text that is
			// not a JSON object throws JSONException.
			return new JSONObject(reply.toString("UTF-8"));
		} finally {
			// Runs on every path, including when writing, reading or parsing throws.
			connection.disconnect();
		}
	}
}
