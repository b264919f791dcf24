/*
 * Host activity for Google sign-in: it shows a progress dialog, starts GoogleConnectCB.login on
 * creation, and forwards any activity result there before finishing.
 */
package com.drameno;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class StarSDK_Google_LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside (false);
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
		// Forwarded first, so the callback fires before this activity closes.
		GoogleConnectCB.getInstance().onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
