/*
 * Host activity for one purchase. onCreate shows a progress dialog and calls GooglePayCB.pay with
 * itself; GooglePayCB keeps it as payActivity and finishes it once the purchase succeeds, fails or
 * is cancelled. Leaving through back press or onBackClick first calls
 * GoogleBillingUtil.cleanListener.
 */
package com.elroro;

import android.os.Bundle;
import android.view.Window;

import com.elroro.util.GoogleBillingUtil;

public class StarSDK_Google_PayActivity extends BaseActivity {

    public static String TAG = "googleIAP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);

        showProgressDialog();
        GooglePayCB.getInstance().pay(this);
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Called before the activity closes, so the billing listeners are cleaned up while this
        // activity is still the payActivity.
        GoogleBillingUtil.cleanListener();
        super.onBackPressed();
    }

    public void onBackClick() {
        GoogleBillingUtil.cleanListener();
        finish();
    }
}
