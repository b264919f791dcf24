package com.drameno;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Base of the bridge's helper activities: a plain progress dialog while sign-in or a purchase runs.
 */
public class BaseActivity extends Activity {
	private ProgressDialog mProgressDialog;

	public void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.show();
	}

	public void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
