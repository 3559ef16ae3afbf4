/*
 * Passes messages posted to the given looper on to static callbacks of PayUtil, along with the
 * held PayUtil instance, so those callbacks run on that looper's thread.
 */
package sdk.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PayUtilHandler extends Handler {
    private PayUtil payUtil;

    public PayUtilHandler(PayUtil payUtil, Looper looper) {
        super(looper);
        this.payUtil = payUtil;
    }

    public final void handleMessage(Message message) {
        // Only codes 1, 2 and 4 are acted on, and code 2 passes arg1 to onAppFailed; any other
        // code is ignored.
        switch (message.what) {
            case 1:
                PayUtil.onAppOpened(this.payUtil);
                return;
            case 2:
                PayUtil.onAppFailed(this.payUtil, message.arg1);
                return;
            case 4:
                PayUtil.onCanceled(this.payUtil);
                return;
            default:
                return;
        }
    }
}
