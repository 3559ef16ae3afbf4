/*
 * These tests drive PayWebViewActivity and PayWebView under Robolectric by calling the page's
 * WebViewClient directly through the WebView shadow, so no page is actually fetched. Each case
 * starts a fresh activity with the chosen extras and feeds it a finished URL. It then idles the
 * main looper so the message sent to PayUtil's handler is handled, and checks the opened intent,
 * the loaded URL and the result code the activity ends with.
 */
package sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts PayWebViewActivity as a host app does; the WebView shadow hands out the page's client. */
@RunWith(RobolectricTestRunner.class)
public class PayWebViewActivityTest {
    /**
     * The shadow only records loadUrl, so this host is never contacted.
     */
    private static final String PAY_PAGE = "https://pay.example/page";

    /** extras are name, value pairs beside the pay page URL. */
    private static Activity start(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebViewActivity.class)
                .putExtra(PayWebViewActivity.EXTRA_URL, PAY_PAGE);
        // The extras come as name/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
    }

    private static WebView page(Activity activity) {
        // PayWebView's constructor sets itself as the activity's content view, so the content view
        // is the page itself.
        return (WebView) shadowOf(activity).getContentView();
    }

    private static void finishPage(Activity activity, String url) {
        // Calls onPageFinished as the WebView would, then idles so the message that openApp or
        // report sent through PayUtil's handler ends the activity.
        shadowOf(page(activity)).getWebViewClient().onPageFinished(page(activity), url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsThePayPageInAFreshPayWebView() {
        WebView page = page(start());
        assertTrue(page instanceof PayWebView);
        assertEquals(PAY_PAGE, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(page.getSettings().getBlockNetworkImage());
    }

    @Test
    public void finishedPayAppPagesOpenTheirAppAndEndThePageOk() {
        String[][] cases = { { "alipays://platformapi/startapp?id=1", "alipays://platformapi/startapp?id=1" },
                { "intent://pay#Intent;scheme=alipays;end", "alipays://pay" },
                { "weixin://wxpay/bizpayurl?pr=1", "weixin://wxpay/bizpayurl?pr=1" } };
        for (String[] pair : cases) {
            Activity activity = start();
            finishPage(activity, pair[0]);
            // Finishing a page turns network images back on, although the constructor blocked
            // them.
            assertFalse(page(activity).getSettings().getBlockNetworkImage());
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(pair[1], opened.getDataString());
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void pageUnderTheAliUrlFollowsTheConfiguredElementsValue() {
        // A page under the configured Ali URL loads a javascript: URL that navigates to the value
        // of the element with id next, and the activity keeps running.
        Activity activity = start(PayWebViewActivity.EXTRA_ALI_URL, "https://ali.example/", PayWebViewActivity.EXTRA_IMG_ID, "next");
        finishPage(activity, "https://ali.example/cashier");
        assertEquals("javascript:window.location.href=document.getElementById('next').value",
                shadowOf(page(activity)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withNoAppThePageEndsWithTheCodeOfTheFirstMatchingRoute() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // alipayqr is checked before weixin://, and weixin:// before the configured Ali URL.
        Object[][] cases = { { "weixin://pay?alipayqr", PayWebView.ALIPAY_FAILED }, { "weixin://pay", PayWebView.WEIXIN_FAILED } };
        for (Object[] pair : cases) {
            Activity activity = start(PayWebViewActivity.EXTRA_ALI_URL, "weixin://", PayWebViewActivity.EXTRA_IMG_ID, "next");
            finishPage(activity, (String) pair[0]);
            assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
            // The default of 0 matches neither code, so a missing extra fails the check.
            assertEquals(pair[1], shadowOf(activity).getResultIntent().getIntExtra("code", 0));
        }
    }

    @Test
    public void withNoAlipayAppTheRedirectArgumentIsLoaded() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With a redirect set, a failed Alipay open loads that URL instead of ending the page.
        Activity activity = start(PayWebViewActivity.EXTRA_REDIRECT, "https://pay.example/h5");
        finishPage(activity, "alipays://platformapi/startapp?id=1");
        assertEquals("https://pay.example/h5", shadowOf(page(activity)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backEndsThePageCanceled() {
        Activity activity = start();
        // onBackPressed sends message 4 to PayUtil's handler; after the idle, the handler finishes
        // the activity with RESULT_CANCELED.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void sslErrorCancelsTheLoad() {
        boolean[] cancelled = new boolean[1];
        WebView page = page(start());
        // The anonymous SslErrorHandler records the call to cancel. The error itself is null, so
        // the test passes only if the client cancels without reading it.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }
}
