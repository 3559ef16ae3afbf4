package com.pribetra.plugin.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.pribetra.plugin.activity.logic.LogicWeChatNotityActivity;
import com.pribetra.plugin.service.PayService;
import com.pribetra.plugin.util.MessageHelper;

public class WeChatNotityActivity extends LogicWeChatNotityActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payService = PayService.getInstance();
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			bundle = new Bundle();
		tokenId = bundle.getString("tid");
		agentId = bundle.getInt("aid");
		agentBillId = bundle.getString("bn");
		payType = bundle.getString("pay_type");
		toastHelper = MessageHelper.getInstance();
		// True means at least one field is bad. A toast has already been shown for each bad field,
		// and the caller gets "-1".
		boolean hasInvalidParams = validateParams(tokenId, agentId,
				agentBillId, payType);
		if (hasInvalidParams) {
			finishWithResult("-1");
			return;
		}
		// With "abc_123" this gives "abc". A tokenId without "_" is the order number itself.
		int suffixStart = tokenId.lastIndexOf("_");
		orderNo = suffixStart < 0 ? tokenId : tokenId.substring(0, suffixStart);

		// Must run before startPay, because every task started from here calls payService.
		payService.init(this);
		startPay();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows onCreate (count 1) and is skipped. The next one, after
		// returning from the app opened by openUrl (count 2), queries the status. After that,
		// every other resume queries.
		resumeCount++;
		if (resumeCount % 2 != 0)
			return;
		queryPayStatus();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns false without calling super, so the Activity's own key-down handling never runs
	 * here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
