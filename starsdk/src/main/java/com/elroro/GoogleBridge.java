/*
 * Entry point the game calls for Google sign-in and in-app billing. Login and logout go to
 * GoogleConnectCB; SKU queries, payment, consumption and order checks go to GooglePayCB. Login and
 * payment work in two steps: first the caller's callback, and for payment the order data, is
 * stored on the matching singleton. Then a dedicated activity is started, and that activity reads
 * the stored state. doGetSku runs the billing setup that doPay, doConsume and doCheckOrder depend
 * on, so it has to complete successfully first.
 */
package com.elroro;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class GoogleBridge {
    public Activity gameActivity;
    /**
     * Created lazily on the first getInstance call and shared by every caller afterwards.
     */
    private static GoogleBridge _instance = null;

    public static GoogleBridge getInstance(){
        if (_instance == null) {
            _instance = new GoogleBridge();
        }
        return _instance;
    }

    public void onCreate(final Activity context) {
        // Builds the sign-in client up front; GoogleConnectCB.login also builds it on demand if
        // this was skipped.
        GoogleConnectCB.getInstance().init(context);
    }

    public void onStart(final Activity context) {

    }

    public void onStop(final Activity context) {

    }

    public void onDestroy(final Activity context) {

    }

    public void SendEvent(String arg0, String arg1) {

    }


    public static interface GoogleBridge_GetSkucallBack {
        public void Success(List<SkuDetails> data);

        public void Fail(String message);
    }

    public static interface GoogleBridge_InitcallBack {
        public void Success();

        public void Fail();
    }

    public static interface GoogleBridge_LogincallBack {
        public void Success(String userId, String token, String message);

        public void Cancel();

        public void Logout(String message);

        public void Fail(String message);
    }

    public static interface GoogleBridge_PaycallBack {
        public void Success(String orderid, String message);

        public void Fail(String message);

        public void Cancel();
    }

    public static interface GoogleBridge_CheckOrdercallBack {
        public void Success(boolean result, List<GooglePayLocalData> data);

        public void Fail();
    }

    /**
     * Billing setup is started again on every call, and the SKU query runs only inside the setup
     * success callback. A setup failure reaches the caller as Fail("init fail"), and only if the
     * caller passed a callback.
     */
    public void doGetSku(final Activity context, ArrayList<String> skus, final GoogleBridge_GetSkucallBack getskuCallback) {
        gameActivity = context;
        GooglePayCB.getInstance().init(context, skus, new GoogleBridge_InitcallBack() {
            @Override
            public void Success() {
                GooglePayCB.getInstance().GetSku(context, getskuCallback);
            }

            @Override
            public void Fail() {
                if (getskuCallback != null)
                    getskuCallback.Fail("init fail");
            }
        });
    }

    public void doPay(Activity activity, PayInfo payInfo, final GoogleBridge_PaycallBack payCallback) {
        // This must come before startActivity. StarSDK_Google_PayActivity.onCreate calls
        // GooglePayCB.pay, which reads the PayInfo and callback stored here.
        GooglePayCB.getInstance().setPayData(payInfo, payCallback);

        Intent it = new Intent(activity, StarSDK_Google_PayActivity.class);
        activity.startActivity(it);
    }

    public void doConsume(Activity activity, String token) {
        gameActivity = activity;
        GooglePayCB.getInstance().consume(token);
    }

    public void doCheckOrder(Activity activity, final GoogleBridge_CheckOrdercallBack Checkordercallback) {
        gameActivity = activity;
        GooglePayCB.getInstance().queryInventory(Checkordercallback);
    }

    public void doLogin(final Activity context, final GoogleBridge_LogincallBack logincallback) {
        System.out.println("google-doLogin");
        gameActivity = context;
        // The callback is stored before the login activity starts, because the sign-in result
        // comes back asynchronously through that activity.
        GoogleConnectCB.getInstance().setLoginData(logincallback);
        Intent it = new Intent(context, StarSDK_Google_LoginActivity.class);
        context.startActivity(it);
    }

    public void doLogout() {
        // This only has an effect when the sign-in client is currently connected.
        GoogleConnectCB.getInstance().logout();
    }
}
