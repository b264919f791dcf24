/*
 * Wraps one shared Play Billing client: build connects it, then the query, purchase and consume
 * calls work only once the client is ready, and each reports back to every registered listener.
 * Listeners and the activities they were added with sit in two static lists kept in step, so index
 * i in one belongs to index i in the other. isSelf uses that pairing to tell each listener whether
 * its own activity made the call. Purchase results come back through the client's
 * purchases-updated listener and are matched against the activity stored by the latest
 * purchaseInApp.
 */
package com.drameno.util;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The helper over the Play Billing client: one connection, the SKUs given to setSkus, and the
 * listeners that hear each outcome on the main thread.
 */
public class GoogleBillingUtil {

	/**
	 * Tells onFail and onError which step failed.
	 */
	public enum GoogleBillingListenerTag {
		SETUP, QUERY, PURCHASE, CONSUME
	}

	/**
	 * Created eagerly. The SKU arrays and listener lists are static, so every caller shares them.
	 */
	private static final GoogleBillingUtil instance = new GoogleBillingUtil();
	/**
	 * Empty by default so that Arrays.asList and the SKU queries never see null before setSkus
	 * runs.
	 */
	private static String[] inAppSKUS = new String[0];
	private static String[] subsSKUS = new String[0];
	/**
	 * Kept in step with listeners: the activity at index i is the one listener i was added with.
	 */
	private static final List<Activity> listenerActivities = new ArrayList<>();
	private static final List<OnGoogleBillingListener> listeners = new ArrayList<>();

	private BillingClient mBillingClient;
	private Activity purchaseActivity;

	public static GoogleBillingUtil getInstance() {
		return instance;
	}

	public static void setSkus(String[] inAppSkus, String[] subsSkus) {
		inAppSKUS = inAppSkus != null ? inAppSkus : new String[0];
		subsSKUS = subsSkus != null ? subsSkus : new String[0];
	}

	/**
	 * Both lists are cleared together so the index pairing stays aligned.
	 */
	public static void cleanListener() {
		listenerActivities.clear();
		listeners.clear();
	}

	public void addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
		// A listener added twice is ignored, and so is its new activity. The pairing keeps the
		// first activity it was added with.
		if (!listeners.contains(listener)) {
			listenerActivities.add(activity);
			listeners.add(listener);
		}
	}

	/** Connects, unless connected already; the outcome reaches the listeners later. */
	public GoogleBillingUtil build(final Context context) {
		// The client is built once, from the first context passed in. Later calls reuse it and
		// ignore their context for building.
		if (mBillingClient == null) {
			mBillingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener)
					.enablePendingPurchases().build();
		}
		// When already connected, success is posted to the main looper rather than called inline.
		// Listeners then hear it after build returns, as they do when a connection is made.
		if (mBillingClient.isReady()) {
			new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					for (int i = 0; i < listeners.size(); i++) listeners.get(i).onSetupSuccess(isSelf(i, context));
				}
			});
			return this;
		}
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				for (int i = 0; i < listeners.size(); i++) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						listeners.get(i).onSetupSuccess(isSelf(i, context));
					} else {
						listeners.get(i).onFail(GoogleBillingListenerTag.SETUP, billingResult.getResponseCode(), isSelf(i, context));
					}
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// Iterates over a copy, so a listener that adds or clears listeners during the
				// callback does not break the loop.
				for (OnGoogleBillingListener listener : new ArrayList<>(listeners)) listener.onBillingServiceDisconnected();
			}
		});
		return this;
	}

	public void queryInventoryInApp(final Activity activity) {
		// Without a ready client, listeners get onError, which carries no response code, instead
		// of onFail.
		if (mBillingClient == null || !mBillingClient.isReady()) {
			for (int i = 0; i < listeners.size(); i++) listeners.get(i).onError(GoogleBillingListenerTag.QUERY, isSelf(i, activity));
			return;
		}
		// Queries every SKU given to setSkus. With none given, the list sent is empty.
		SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(inAppSKUS))
				.setType(BillingClient.SkuType.INAPP).build();
		mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
				for (int i = 0; i < listeners.size(); i++) {
					// An OK code with a null list is still reported as a QUERY failure.
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
						listeners.get(i).onQuerySuccess(BillingClient.SkuType.INAPP, list, isSelf(i, activity));
					} else {
						listeners.get(i).onFail(GoogleBillingListenerTag.QUERY, billingResult.getResponseCode(), isSelf(i, activity));
					}
				}
			}
		});
	}

	/** Looks up the SKU's details, then launches the billing flow for them. */
	public void purchaseInApp(final Activity activity, String skuId) {
		// Stored before the readiness check, so the later purchase result is matched against this
		// activity.
		purchaseActivity = activity;
		if (mBillingClient == null || !mBillingClient.isReady()) {
			for (int i = 0; i < listeners.size(); i++) listeners.get(i).onError(GoogleBillingListenerTag.PURCHASE, isSelf(i, activity));
			return;
		}
		SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(skuId))
				.setType(BillingClient.SkuType.INAPP).build();
		mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
				// An OK answer with an empty list still goes to onFail, carrying code OK.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
					// Only the first details entry is used. The result does not come back here but
					// through purchasesUpdatedListener.
					mBillingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
				} else {
					for (int i = 0; i < listeners.size(); i++) {
						listeners.get(i).onFail(GoogleBillingListenerTag.PURCHASE, billingResult.getResponseCode(), isSelf(i, activity));
					}
				}
			}
		});
	}

	/** The owned in-app purchases; empty before the connection is up. */
	public List<Purchase> queryPurchasesInApp(Activity activity) {
		// A new list on each call. It stays empty when the client is not ready or the result is
		// not OK.
		List<Purchase> list = new ArrayList<>();
		if (mBillingClient != null && mBillingClient.isReady()) {
			Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
			if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && result.getPurchasesList() != null) {
				list.addAll(result.getPurchasesList());
			}
		}
		return list;
	}

	/** INAPP or SUBS for a SKU given to setSkus, else null. */
	public String getSkuType(String sku) {
		// INAPP is checked first, so a SKU listed in both arrays is reported as INAPP.
		if (Arrays.asList(inAppSKUS).contains(sku)) return BillingClient.SkuType.INAPP;
		if (Arrays.asList(subsSKUS).contains(sku)) return BillingClient.SkuType.SUBS;
		return null;
	}

	public void consumeAsync(final Activity activity, String purchaseToken) {
		// Not ready: returns without telling any listener.
		if (mBillingClient == null || !mBillingClient.isReady()) return;
		mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String token) {
				for (int i = 0; i < listeners.size(); i++) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						listeners.get(i).onConsumeSuccess(token, isSelf(i, activity));
					} else {
						listeners.get(i).onFail(GoogleBillingListenerTag.CONSUME, billingResult.getResponseCode(), isSelf(i, activity));
					}
				}
			}
		});
	}

	/**
	 * Receives the outcome of every billing flow launched by purchaseInApp, including a cancel,
	 * which arrives as a non-OK code and becomes onFail.
	 */
	private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
			for (int i = 0; i < listeners.size(); i++) {
				// Before any purchaseInApp, purchaseActivity is null, so self is true only for a
				// listener added with a null activity.
				boolean self = isSelf(i, purchaseActivity);
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
					// Each purchase is delivered separately: an update carrying two purchases
					// calls each listener's onPurchaseSuccess twice.
					for (Purchase purchase : purchases) listeners.get(i).onPurchaseSuccess(purchase, self);
				} else {
					listeners.get(i).onFail(GoogleBillingListenerTag.PURCHASE, billingResult.getResponseCode(), self);
				}
			}
		}
	};

	private static boolean isSelf(int index, Context caller) {
		// Compares by reference. The index must be valid in listenerActivities, which holds as
		// long as both lists change together.
		return listenerActivities.get(index) == caller;
	}
}
