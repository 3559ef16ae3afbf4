/*
 * When run, builds a new PayWebView for the activity and loads the stored URL in it; the view is
 * not kept afterwards.
 */
package sdk.pay;

final class PayWebViewLoader implements Runnable {
    private PayWebViewActivity activity;
    private final String url;

    PayWebViewLoader(PayWebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        PayWebView payWebView = new PayWebView(this.activity, null);
        payWebView.loadUrl(this.url);
    }
}
