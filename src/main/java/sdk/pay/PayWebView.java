package sdk.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.net.URISyntaxException;

/**
 * The pay page that the user sees in its PayWebViewActivity. Pay app URLs that it finishes on are
 * opened in their apps, and the outcome goes to PayUtil: what 1 when the app was opened, what 2
 * with arg1 = ALIPAY_FAILED or WEIXIN_FAILED when it could not be.
 */
final class PayWebView extends WebView {
    static final int ALIPAY_FAILED = 1;
    static final int WEIXIN_FAILED = 2;

    PageConfig pageConfig;
    String redirectArgument;
    private final PayWebViewActivity activity;

    PayWebView(PayWebViewActivity payWebViewActivity, AttributeSet attributeSet) {
        super(payWebViewActivity, attributeSet);
        this.activity = payWebViewActivity;
        this.pageConfig = payWebViewActivity.pageConfig;
        this.redirectArgument = payWebViewActivity.redirectArgument;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBlockNetworkImage(true);
        setWebViewClient(new PayWebViewClient(this));
        payWebViewActivity.setContentView(this);
    }

    /** Opens an Alipay, QR or intent:// URL in its app; with no app, loads redirectArgument if set. */
    static void openAlipayUrl(PayWebView payWebView, String url, String redirectArgument) {
        try {
            payWebView.openApp(url.startsWith("intent://") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (URISyntaxException | ActivityNotFoundException e) {
            PayLogUtil.log("no app for " + url);
            if (redirectArgument != null) {
                payWebView.loadUrl(redirectArgument);
            } else {
                payWebView.report(2, ALIPAY_FAILED);
            }
        }
    }

    /** Opens a weixin:// URL in WeChat. */
    static void openWeixinUrl(PayWebView payWebView, String url) {
        try {
            payWebView.openApp(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            PayLogUtil.log("no app for " + url);
            payWebView.report(2, WEIXIN_FAILED);
        }
    }

    private void openApp(Intent intent) {
        this.activity.startActivity(intent);
        report(1, 0);
    }

    private void report(int what, int code) {
        Message.obtain(this.activity.payUtil.handler, what, code, 0).sendToTarget();
    }
}
