package sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/**
 * Ends the pay page with what PayUtilHandler receives: RESULT_OK when the pay app took the payment,
 * RESULT_FIRST_USER with the code in the extra "code" when it could not be opened, RESULT_CANCELED
 * when the user left the page.
 */
final class PayUtil {
    final PayUtilHandler handler = new PayUtilHandler(this, Looper.getMainLooper());
    private final Activity activity;

    PayUtil(Activity activity) {
        this.activity = activity;
    }

    static void onAppOpened(PayUtil payUtil) {
        payUtil.finish(Activity.RESULT_OK, null);
    }

    static void onAppFailed(PayUtil payUtil, int code) {
        payUtil.finish(Activity.RESULT_FIRST_USER, new Intent().putExtra("code", code));
    }

    static void onCanceled(PayUtil payUtil) {
        payUtil.finish(Activity.RESULT_CANCELED, null);
    }

    private void finish(int resultCode, Intent data) {
        this.activity.setResult(resultCode, data);
        this.activity.finish();
    }
}
