// Stand-in for Google Play Billing 3.x (a billing service, not rebuilt here). Its products come
// from products.txt beside it. It answers unpaid: a billing flow ends as USER_CANCELED and nothing
// is owned, unless a test's own call to setUpPurchase has made a purchase of that SKU; then the
// flow reports that purchase and it stays owned until consumed. Answers come later on the main
// looper, as the real client's do; each call is written to android.util.Log under "BillingClient".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static int orders = 0;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /** For tests only: the user has bought sku; it is owned until consumed. */
    public static Purchase setUpPurchase(String sku) {
        orders++;
        Purchase purchase = new Purchase(sku, "GPA.0000-" + orders, "token-" + sku + "-" + orders);
        owned.put(purchase.getPurchaseToken(), purchase);
        Log.i(TAG, "setUpPurchase " + sku + " " + purchase.getPurchaseToken());
        return purchase;
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the library's client uses it to bind to the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing. In the library, build() throws if this was not called or if no
         * listener was set; this stub builds anyway.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        Log.i(TAG, "startConnection");
        main.post(new Runnable() {
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        Log.i(TAG, "querySkuDetailsAsync " + params.type + " " + params.skus);
        final List<SkuDetails> details = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("products.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split("\t");
                // Only in-app queries find products: a subscription query always gets an empty
                // list here, unlike the library.
                if (!line.startsWith("#") && f.length == 3 && SkuType.INAPP.equals(params.type) && params.skus.contains(f[0])) {
                    details.add(new SkuDetails(f[0], SkuType.INAPP, f[1], f[2]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        main.post(new Runnable() {
            public void run() {
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
            }
        });
    }

    /**
     * The activity is ignored and no purchase screen is shown. Whether the flow is paid depends
     * only on setUpPurchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.skuDetails.getSku();
        Log.i(TAG, "launchBillingFlow " + sku);
        final List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            if (purchase.getSku().equals(sku)) bought.add(purchase);
        }
        main.post(new Runnable() {
            public void run() {
                if (bought.isEmpty()) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                } else {
                    listener.onPurchasesUpdated(result(BillingResponseCode.OK), bought);
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Log.i(TAG, "queryPurchases " + skuType + " " + owned.keySet());
        List<Purchase> list = new ArrayList<>(SkuType.INAPP.equals(skuType) ? owned.values() : new ArrayList<Purchase>());
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), list);
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.purchaseToken;
        final boolean wasOwned = owned.remove(token) != null;
        Log.i(TAG, "consumeAsync " + token + (wasOwned ? "" : " not owned"));
        main.post(new Runnable() {
            public void run() {
                responseListener.onConsumeResponse(result(wasOwned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), token);
            }
        });
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }
}
