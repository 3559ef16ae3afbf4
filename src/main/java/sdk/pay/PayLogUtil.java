/*
 * Writes pay-page debug lines to the Android log under the PayWebView tag.
 */
package sdk.pay;

import android.util.Log;

final class PayLogUtil {
    private PayLogUtil() {
    }

    static void log(String message) {
        Log.d("PayWebView", message);
    }
}
