/*
 * Entry point the game calls for Google sign-in and Play billing, kept as one shared instance.
 * Login and payment each store their callback, and for payment the order too, in the
 * GoogleConnectCB or GooglePayCB singleton. They then start a dedicated activity, which reads that
 * stored state once it is running. SKU lookup, order checks and consumption go straight to
 * GooglePayCB, where they act only after the billing setup begun by doGetSku has succeeded.
 */
package com.drameno;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class GoogleBridge {
	private static GoogleBridge _instance = null;
	public Activity gameActivity;

	/**
	 * Created on the first call; every later call returns that same object.
	 */
	public static GoogleBridge getInstance() {
		if (_instance == null) {
			_instance = new GoogleBridge();
		}
		return _instance;
	}

	/**
	 * Builds the sign-in client ahead of time; GoogleConnectCB.login also builds it when this step
	 * was skipped.
	 */
	public void onCreate(Activity activity) {
		GoogleConnectCB.getInstance().init(activity);
	}

	public void onStart(Activity activity) {}

	public void onStop(Activity activity) {}

	public void onDestroy(Activity activity) {}

	public void SendEvent(String eventname, String jsondata) {}

	public void doLogin(Activity context, GoogleBridge_LogincallBack callback) {
		System.out.println("google-doLogin");
		gameActivity = context;
		// The callback must be stored before the activity starts, because the activity ends
		// sign-in by reporting to whatever callback GoogleConnectCB holds.
		GoogleConnectCB.getInstance().setLoginData(callback);
		Intent it = new Intent(context, StarSDK_Google_LoginActivity.class);
		context.startActivity(it);
	}

	public void doLogout() {
		GoogleConnectCB.getInstance().logout();
	}

	public void doPay(Activity context, PayInfo info,
			GoogleBridge_PaycallBack callback) {
		// Order and callback are stored first because the pay activity's onCreate calls pay(),
		// which reads them.
		GooglePayCB.getInstance().setPayData(info, callback);
		Intent it = new Intent(context, StarSDK_Google_PayActivity.class);
		context.startActivity(it);
	}

	public void doGetSku(final Activity context, ArrayList<String> skuids,
			final GoogleBridge_GetSkucallBack getskuCallback) {
		gameActivity = context;
		// Setup and lookup are chained: only a successful setup leads to GetSku, and a failed one
		// reports Fail("init fail").
		GooglePayCB.getInstance().init(context, skuids, new GoogleBridge_InitcallBack() {
			@Override
			public void Success() {
				GooglePayCB.getInstance().GetSku(context, getskuCallback);
			}
			@Override
			public void Fail() {
				if(getskuCallback != null){
					getskuCallback.Fail("init fail");
				}
			}
		});
		
	}

	public void doCheckOrder(Activity context,
			GoogleBridge_CheckOrdercallBack callBack) {
		gameActivity = context;
		GooglePayCB.getInstance().queryInventory(context, callBack);
	}

	public void doConsume(Activity context, String purchaseToken) {
		gameActivity = context;
		GooglePayCB.getInstance().consume(context, purchaseToken);
	}

	public interface GoogleBridge_LogincallBack {
		public void Success(String userId, String token, String msg);
		public void Fail(String msg);
		public void Cancel();
		public void Logout(String msg);
	}
	
	public interface GoogleBridge_PaycallBack {
		public void Success(String purchaseData,String msg);
		public void Fail(String msg);
		public void Cancel();
	}

	public interface GoogleBridge_GetSkucallBack {
		public void Success(List<SkuDetails> skuDetails);
		public void Fail(String msg);
	}
	
	public interface GoogleBridge_InitcallBack{
		public void Success();
		public void Fail();
	}

	public interface GoogleBridge_CheckOrdercallBack {
		public void Success(boolean hadorder,List<GooglePayLocalData> purchaseList);
		public void Fail();
	}
}
