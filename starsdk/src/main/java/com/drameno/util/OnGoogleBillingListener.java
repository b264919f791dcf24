package com.drameno.util;

import android.support.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * What GoogleBillingUtil reports. isSelfHandled is true when the listener was added for the
 * activity that made the call.
 */
public interface OnGoogleBillingListener {
	void onSetupSuccess(boolean isSelfHandled);

	void onQuerySuccess(@NonNull String skuType, @NonNull List<SkuDetails> skuDetailsList, boolean isSelfHandled);

	void onAcknowledgePurchaseSuccess(boolean isSelfHandled);

	void onConsumeSuccess(@NonNull String consumeToken, boolean isSelfHandled);

	/** Returns whether the purchase was handled. */
	boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean isSelfHandled);

	/** Returns whether the owned purchase was handled. */
	boolean onRecheck(@NonNull String skuType, @NonNull Purchase purchase, boolean isSelfHandled);

	void onFail(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean isSelfHandled);

	void onError(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isSelfHandled);

	void onBillingServiceDisconnected();
}
