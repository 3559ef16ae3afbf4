/*
 * Handles page events for a PayWebView. When a page finishes loading, it turns image loading back
 * on and then sends alipays, alipayqr and intent URLs to the Alipay opener and weixin URLs to the
 * Weixin opener. For a page matching the configured Ali URL, it runs a script that navigates to a
 * page element's value. SSL errors cancel the load.
 */
package sdk.pay;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PayWebViewClient extends WebViewClient {
    private PayWebView payWebView;

    PayWebViewClient(PayWebView payWebView) {
        this.payWebView = payWebView;
    }

    public final void onPageFinished(WebView webView, String url) {
        // Image loading is turned back on once a page is done, whatever was blocked while it
        // loaded.
        webView.getSettings().setBlockNetworkImage(false);
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
            PayLogUtil.log("setLoadsImagesAutomatically");
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        PayLogUtil.log("onPageFinished url = " + url);
        if (url.startsWith("alipays://") || url.contains("alipayqr") || url.startsWith("intent://")) {
            PayWebView.openAlipayUrl(this.payWebView, url, this.payWebView.redirectArgument);
        } else if (url.startsWith("weixin://")) {
            PayWebView.openWeixinUrl(this.payWebView, url);
        } else if (this.payWebView.pageConfig != null && url.startsWith(this.payWebView.pageConfig.getAliUrl())) {
            PayLogUtil.log("Aliurl!!!!");
            // Navigate to the URL stored in the page element with the configured id
            this.payWebView.loadUrl("javascript:window.location.href=document.getElementById('" + this.payWebView.pageConfig.getImgId() + "').value");
        }
    }

    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        PayLogUtil.log("onReceivedSslError ");
        // Cancelling rejects the failing certificate, so that page is not loaded.
        sslErrorHandler.cancel();
    }
}
