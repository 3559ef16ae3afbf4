package sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the pay page. A host app starts it for a result with the extras EXTRA_URL (the pay page),
 * and optionally EXTRA_ALI_URL with EXTRA_IMG_ID (see PageConfig) and EXTRA_REDIRECT (loaded when
 * no app takes an Alipay URL). PayUtil says what the host gets back.
 */
public class PayWebViewActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ALI_URL = "ali_url";
    public static final String EXTRA_IMG_ID = "img_id";
    public static final String EXTRA_REDIRECT = "redirect_argument";

    PageConfig pageConfig;
    String redirectArgument;
    PayUtil payUtil;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_ALI_URL)) {
            this.pageConfig = new PageConfig(intent.getStringExtra(EXTRA_ALI_URL), intent.getStringExtra(EXTRA_IMG_ID));
        }
        this.redirectArgument = intent.getStringExtra(EXTRA_REDIRECT);
        this.payUtil = new PayUtil(this);
        new PayWebViewLoader(this, intent.getStringExtra(EXTRA_URL)).run();
    }

    @Override
    public void onBackPressed() {
        this.payUtil.handler.sendEmptyMessage(4);
    }
}
