package sdk.pay;

import android.util.Log;

final class PayLogUtil {
    private PayLogUtil() {
    }

    static void log(String str) {
        Log.d("PayWebView", str);
    }
}
