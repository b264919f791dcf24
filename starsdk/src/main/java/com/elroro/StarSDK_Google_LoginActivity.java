/*
 * Host activity for Google sign-in. It shows a progress dialog and calls login with itself, so the
 * sign-in result comes back to this activity. onActivityResult forwards the result to
 * GoogleConnectCB and then closes the activity.
 */
package com.elroro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class StarSDK_Google_LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);

        showProgressDialog();
        GoogleConnectCB.getInstance().login(this);
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        GoogleConnectCB.getInstance().onActivityResult(requestCode, resultCode, data);

        // Finishes after any result, including request codes GoogleConnectCB ignores.
        finish();
    }
}
