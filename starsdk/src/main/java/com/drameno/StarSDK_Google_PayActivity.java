/*
 * Host activity for one purchase: onCreate starts GooglePayCB.pay, and GooglePayCB finishes this
 * activity when the purchase succeeds, fails or is cancelled.
 */
package com.drameno;

import android.os.Bundle;
import android.view.Window;

import com.drameno.util.GoogleBillingUtil;

public class StarSDK_Google_PayActivity  extends BaseActivity {

	public static String TAG = "googleIAP";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside (false);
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
		// Both exit paths clear the GoogleBillingUtil listeners before the activity goes away.
		GoogleBillingUtil.cleanListener();
		super.onBackPressed();
	}
	
	public void onBackClick(){
		GoogleBillingUtil.cleanListener();
		finish();
	}
}
