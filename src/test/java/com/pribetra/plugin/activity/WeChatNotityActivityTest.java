/*
 * These tests start WeChatNotityActivity through Robolectric against an in-process PayServer. They
 * check the toasts, the progress dialog, the pay URL opened, the steps logged to reportLog and the
 * respCode each outcome ends with. Each test gets a new server in startServer that stopServer
 * shuts down, so orders and the log never carry over between tests. The activity's tasks answer
 * from background threads, so the helpers sleep and idle the main looper until the expected state
 * appears.
 */
package com.pribetra.plugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.PayServer;

/** Starts WeChatNotityActivity as a host app does, against the pay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeChatNotityActivityTest {
	private PayServer server;

	@Before
	public void startServer() throws Exception {
		// A new server per test starts with empty orders and an empty log.
		server = new PayServer(PayServer.PORT);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static ActivityController<WeChatNotityActivity> start(String tid, int aid, String bn, String payType) {
		// The extras tid, aid, bn and pay_type are the four inputs the activity validates.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeChatNotityActivity.class)
				.putExtra("tid", tid).putExtra("aid", aid).putExtra("bn", bn).putExtra("pay_type", payType);
		return Robolectric.buildActivity(WeChatNotityActivity.class, intent).setup();
	}

	private static ActivityController<WeChatNotityActivity> start(String tid) {
		// Defaults are agent 7, bill "B" plus the tid and pay type 30; for example, H200_1 gives
		// bill BH200_1.
		return start(tid, 7, "B" + tid, "30");
	}

	/** Runs the main looper until the condition holds, as the tasks answer from their threads. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 400 rounds of 25 ms, about ten seconds, failing with "timed out".
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 400);
			Thread.sleep(25);
			// Idling runs the messages the background tasks posted to the main looper, so the
			// activity's state can change between checks.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String respCode(Activity activity) throws InterruptedException {
		// Waits for the activity to finish, requires the result code Constant.RESULTCODE, and
		// returns the respCode extra from the result intent.
		waitFor(activity::isFinishing);
		assertEquals(Constant.RESULTCODE, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getStringExtra("respCode");
	}

	private static Intent payUrlOpened(Activity activity) throws InterruptedException {
		Intent[] opened = new Intent[1];
		// The one-slot array lets the lambda keep the intent it took, since a lambda may only
		// capture effectively final locals.
		waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return opened[0];
	}

	/** Comes back from the pay app, which queries the status, and gives the query time to answer. */
	private static void returnFromPayApp(ActivityController<WeChatNotityActivity> controller) throws InterruptedException {
		// A pause then a resume is what makes the activity query the status; the 40 rounds of 25
		// ms give that query about a second to answer.
		controller.pause().resume();
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void badParametersShowTheirToastsAndSendNothing() throws Exception {
		// Empty tid, agent 0, empty bill and empty pay type each raise their own toast; no dialog
		// opens, no request is made, and the activity ends with -1.
		Activity activity = start("", 0, "", "").get();
		for (String text : new String[] { "传入的TokenID参数为空", "传入的agentID为0", "传入的agentBillID参数为空", "传入的payType参数为空" })
			assertTrue(text, ShadowToast.showedToast(text));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("-1", respCode(activity));
	}

	@Test
	public void tidWithoutSuffixIsCheckedWithTheWholeTidAsOrderNo() throws Exception {
		// PayServer's checkToken refuses a tid without an underscore, and the cancel that follows
		// finds no order and is refused too, which ends 00. The logged order number is the whole
		// tid here, while H100_1 below logs H100.
		assertEquals("00", respCode(start("H110").get()));
		waitFor(() -> server.log.stream().anyMatch(logged -> logged.contains("-(H单号：H110)-")));
	}

	@Test
	public void startPaymentOpensThePayUrlAndReportsEachStep() throws Exception {
		Activity activity = start("H100_1", 7, "B100", "30").get();
		// The progress dialog is already showing when setup returns, before any server answer.
		assertEquals("正在启动支付...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		Intent opened = payUrlOpened(activity);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("weixin://wxpay/bizpayurl?pr=H100_1", opened.getDataString());
		for (String step : new String[] { "调用GetVersionInfo()成功", "调用CheckPayTokenID成功", "调用SubmitPay成功" }) {
			// Each logged step names the order H100, the part of the tid before the underscore,
			// and merchant 7.
			String line = "-(H单号：H100)-(商户号：7)-(实时日志信息：" + step + ")";
			waitFor(() -> server.log.stream().anyMatch(logged -> logged.contains(line)));
		}
	}

	@Test
	public void returnFromThePayAppWaitsUntilTheServerSaysPaid() throws Exception {
		ActivityController<WeChatNotityActivity> controller = start("H200_1");
		payUrlOpened(controller.get());
		// Status 2 is above 1, so it is neither success nor failure, and the activity keeps
		// waiting after the query.
		server.orders.put("H200_1", 2);
		returnFromPayApp(controller);
		assertFalse(controller.get().isFinishing());
		// With paid set, the next return is the one without a query, so only the third return
		// reads status 1 and finishes with 01.
		server.orders.put("H200_1", 1);
		returnFromPayApp(controller); // every other resume queries
		assertFalse(controller.get().isFinishing());
		returnFromPayApp(controller);
		assertEquals("01", respCode(controller.get()));
	}

	@Test
	public void queryStatusUnpaidFinishes00AndCancelledFinishesMinus1() throws Exception {
		// Status 0 (unpaid) ends 00 and -1 (cancelled) ends -1; the tids are H300_1 and H30-1_1.
		for (int status : new int[] { 0, -1 }) {
			ActivityController<WeChatNotityActivity> controller = start("H30" + status + "_1");
			payUrlOpened(controller.get());
			server.orders.put("H30" + status + "_1", status);
			// A single return is enough here, because the first return after opening the pay URL
			// is one that queries.
			controller.pause().resume();
			assertEquals(status == 0 ? "00" : "-1", respCode(controller.get()));
		}
	}

	@Test
	public void refusedTokenCheckCancelsAndARefusedCancelFinishes00() throws Exception {
		// A preset state of -1 makes checkToken refuse the order as closed; the cancel is refused
		// because the state is not 0, and the activity ends 00.
		server.orders.put("H400_1", -1);
		assertEquals("00", respCode(start("H400_1").get()));
	}

	@Test
	public void refusedSubmitToastsTheServerMessageAndCancels() throws Exception {
		// A preset state of 0 makes submitPay refuse with its message, which the activity toasts;
		// the cancel then succeeds and sets the order to -1, ending -1.
		server.orders.put("H410_1", 0);
		assertEquals("-1", respCode(start("H410_1").get()));
		assertTrue(ShadowToast.showedToast("订单已提交"));
		assertEquals(-1, (int) server.orders.get("H410_1"));
	}

	@Test
	public void noAppForThePayUrlToastsAndCancels() throws Exception {
		// With checkActivities on, startActivity throws ActivityNotFoundException when no activity
		// resolves the pay URL intent. The order submitPay created at state 0 is then cancelled to
		// -1.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertEquals("-1", respCode(start("H420_1").get()));
		assertTrue(ShadowToast.showedToast("请检查是否安装客户端"));
		assertEquals(-1, (int) server.orders.get("H420_1"));
	}

	@Test
	public void unreachableServerFailsTheVersionAndTheCancel() throws Exception {
		// With the server stopped, both the version call and the cancel fail with connection
		// errors, and the activity still ends 00.
		server.stop();
		assertEquals("00", respCode(start("H430_1").get()));
	}
}
