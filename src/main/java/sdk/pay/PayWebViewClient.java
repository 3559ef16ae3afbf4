package sdk.pay;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PayWebViewClient extends WebViewClient {
    private PayWebView webView;

    private PayWebViewClient(PayWebView payWebView) {
        this.webView = payWebView;
    }

    public final void onPageFinished(WebView webView, String str) {
        // Network images are unblocked only once the page has finished.
        webView.getSettings().setBlockNetworkImage(false);
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
            PayLogUtil.log("setLoadsImagesAutomatically");
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        PayLogUtil.log("onPageFinished url = " + str);
        // Checks run in order: Alipay, QR and intent URLs first, then weixin, then the configured
        // Ali prefix. Only the first match runs.
        if (str.startsWith("alipays://") || str.contains("alipayqr") || str.startsWith("intent://")) {
            PayWebView.access$3200(this.webView, str, this.webView.redirectArgument);
        } else if (str.startsWith("weixin://")) {
            PayWebView.access$3300(this.webView, str);
        } else if (this.webView.pageConfig != null && str.startsWith(this.webView.pageConfig.getAliUrl())) {
            PayLogUtil.log("Aliurl!!!!");
            // Navigate to the URL stored in the page element with the configured id
            this.webView.loadUrl("javascript:window.location.href=document.getElementById('" + this.webView.pageConfig.getImgId() + "').value");
        }
    }

    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        PayLogUtil.log("onReceivedSslError ");
        // Any certificate error aborts the load instead of proceeding.
        sslErrorHandler.cancel();
    }

    PayWebViewClient(PayWebView payWebView, byte b) {
        this(payWebView);
    }
}
