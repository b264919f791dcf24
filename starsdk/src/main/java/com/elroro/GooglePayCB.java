/*
 * Wraps GoogleBillingUtil for in-app purchases. init registers four listeners and builds the
 * billing client. The setup result sets isInit and goes to the init callback, and GetSku, consume,
 * queryInventory and pay act only once isInit is true. A purchase runs as follows: setPayData
 * stores the order and callback; the pay activity calls pay, which saves a local order record
 * through PayLocal; a reply containing "payid" starts the Google purchase. Each successful in-app
 * purchase is packed as GooglePayLocalData JSON and posted through a Handler, which reports
 * Success and finishes the pay activity; failures also finish it.
 */
package com.elroro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.elroro.util.GoogleBillingUtil;
import com.xl.utils.Base64;
import com.xl.utils.PayLocal;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GooglePayCB {
    public static String TAG = "googleIAP";

    private PayInfo payInfo;
    private GoogleBridge.GoogleBridge_PaycallBack pay_callback;
    private GoogleBridge.GoogleBridge_CheckOrdercallBack checkorder_callback;
    private GoogleBridge.GoogleBridge_GetSkucallBack sku_callback;
    private GoogleBridge.GoogleBridge_InitcallBack init_callback;
    private GoogleBillingUtil mBillingClient;
    private Activity payActivity;
    public Context context;

    private boolean isInit = false; // 是否 已经初始化

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * Success is delivered on that thread. Each message reports the whole purchase JSON as the
     * orderid argument.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String purchaseData = msg.getData().getString("purchaseData");
            pay_callback.Success(purchaseData, "pay success");
            payActivity.finish();
        }
    };

    private GoogleBillingUtil.OnPurchaseFinishedListener mOnPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {

        @Override
        public void onPurchaseSuccess(List<Purchase> purchases) {
            // Only purchases whose SKU is registered as INAPP are reported. A null SKU or any
            // other type is skipped and triggers no callback.
            for (Purchase purchase : purchases) {
                String skuId = purchase.getSku();
                if (skuId != null) {
                    String type = mBillingClient.getSkuType(skuId);
                    if (type != null && type.equals(BillingClient.SkuType.INAPP)) {
                        sendPurchase(purchase);
                    }
                }
            }
        }

        @Override
        public void onPurchaseFail(int resultCode) {
            // 1: the user cancelled the purchase
            if (resultCode == 1) {
                pay_callback.Cancel();
                payActivity.finish();
            } else {
                pay_callback.Fail("info == null");
                Toast.makeText(context, "PurchaseFail:" + resultCode, Toast.LENGTH_LONG).show();
                payActivity.finish();
            }
        }

        @Override
        public void onPurchaseError() {
            pay_callback.Fail("info == null");
            Toast.makeText(context, "PurchaseError", Toast.LENGTH_LONG).show();
            payActivity.finish();
        }
    };

    private GoogleBillingUtil.OnQueryFinishedListener mOnQueryFinishedListener = new GoogleBillingUtil.OnQueryFinishedListener() {
        @Override
        public void onQuerySuccess(String itemType, List<SkuDetails> skuDetailsList) {
            // GetSku assigns sku_callback just before it starts the query.
            if (sku_callback != null) {
                sku_callback.Success(skuDetailsList);
            }
        }

        @Override
        public void onQueryFail(int resultCode) {
            if (sku_callback != null) {
                // Query failures and errors both report Fail with an empty message.
                sku_callback.Fail("");
            }
        }

        @Override
        public void onQueryError() {
            if (sku_callback != null) {
                sku_callback.Fail("");
            }
        }
    };

    private GoogleBillingUtil.OnStartSetupFinishedListener mOnStartSetupFinishedListener = new GoogleBillingUtil.OnStartSetupFinishedListener() {
        @Override
        public void onSetupSuccess() {
            // isInit is the gate for every other public operation. A later failed setup sets it
            // back to false and closes the gate again.
            isInit = true;
            // init_callback is assigned in init before build runs, so it is in place when setup
            // reports back.
            init_callback.Success();
        }

        @Override
        public void onSetupFail(int resultCode) {
            isInit = false;
            init_callback.Fail();
        }

        @Override
        public void onSetupError() {
            isInit = false;
            init_callback.Fail();
        }
    };

    private GoogleBillingUtil.OnConsumeResponseListener mOnConsumeResponseListener = new GoogleBillingUtil.OnConsumeResponseListener() {
        // Consume results are dropped, so doConsume callers get no feedback.
        @Override
        public void onConsumeSuccess(String purchaseToken) {
        }

        @Override
        public void onConsumeFail(int resultCode) {
        }
    };

    private static GooglePayCB _instance = null;

    public static GooglePayCB getInstance() {

        if (_instance == null) {
            _instance = new GooglePayCB();
        }
        return _instance;
    }

    private void sendPurchase(Purchase purchase) {

        GooglePayLocalData localData = new GooglePayLocalData();
        // Original JSON and signature are Base64 encoded from their platform-default byte
        // encoding; the purchase token is stored as is.
        localData.purchaseData = Base64.encodeBytes(purchase.getOriginalJson().getBytes());
        localData.signature = Base64.encodeBytes(purchase.getSignature().getBytes());
        localData.token = purchase.getPurchaseToken();

        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("purchaseData", localData.toJson().toString());
        message.setData(bundle);
        // Sent through the handler rather than calling pay_callback directly, so success runs on
        // the handler's thread.
        handler.sendMessage(message);
    }

    public void GetSku(Activity action, GoogleBridge.GoogleBridge_GetSkucallBack getskucallback) {
        // Before setup succeeds, the call is ignored: no callback is stored and none is called.
        if (isInit == true) {
            sku_callback = getskucallback;
            context = action;
            mBillingClient.queryInventoryInApp();
        }
    }

    public void init(Context conxt, List<String> idlist, GoogleBridge.GoogleBridge_InitcallBack initcallback) {
        context = conxt;
        init_callback = initcallback;

        // The list is copied into an array for GoogleBillingUtil.setSkus; an empty list gives an
        // empty array.
        String[] skus = new String[idlist.size()];
        for (int i = 0; i < idlist.size(); i++) {
            skus[i] = idlist.get(i);
        }

        com.elroro.util.GoogleBillingUtil.setSkus(skus, null);
        // The listeners are attached before build(conxt). The setup result arrives only through
        // mOnStartSetupFinishedListener, which is the only place isInit becomes true.
        mBillingClient = GoogleBillingUtil.getInstance().setOnPurchaseFinishedListener(mOnPurchaseFinishedListener).setOnQueryFinishedListener(mOnQueryFinishedListener).setOnStartSetupFinishedListener(mOnStartSetupFinishedListener).setOnConsumeResponseListener(mOnConsumeResponseListener).build(conxt);
    }

    public void consume(String token) {
        if (isInit == true) {
            mBillingClient.consumeAsync(token);
        }
    }

    public void queryInventory(GoogleBridge.GoogleBridge_CheckOrdercallBack callback) {
        checkorder_callback = callback;

        if (isInit) {
            // The purchases are read synchronously and filtered to INAPP types. For example, three
            // owned purchases where one SKU has no registered type give a list of two and ishave
            // true.
            List<Purchase> inventory = mBillingClient.queryPurchasesInApp();
            List<GooglePayLocalData> localdataList = new ArrayList<GooglePayLocalData>();
            for (int i = 0; i < inventory.size(); i++) {
                Purchase info = inventory.get(i);
                String skuId = info.getSku();
                String type = mBillingClient.getSkuType(skuId);

                if (type != null && type.equals(BillingClient.SkuType.INAPP)) {
                    GooglePayLocalData localData = new GooglePayLocalData();
                    localData.purchaseData = Base64.encodeBytes(info.getOriginalJson().getBytes());
                    localData.signature = Base64.encodeBytes(info.getSignature().getBytes());
                    localData.token = info.getPurchaseToken();
                    localdataList.add(localData);
                }
            }

            boolean ishave = false;
            if (localdataList.size() > 0) {
                ishave = true;
            }

            if (checkorder_callback != null) {
                checkorder_callback.Success(ishave, localdataList);
            }
        } else {
            // If called before setup succeeds, the caller gets Fail instead of an empty Success.
            if (checkorder_callback != null) {
                checkorder_callback.Fail();
            }
        }
    }

    public void setPayData(PayInfo info, GoogleBridge.GoogleBridge_PaycallBack callback) {
        payInfo = info;
        pay_callback = callback;
    }

    public void pay(Activity activity) {
        // setPayData must already have run, because payInfo and pay_callback are read without null
        // checks. Without init no callback fires.
        if (isInit) {

            payActivity = activity;
            GooglePayLocalData localData = new GooglePayLocalData();
            // purchaseData is left unset here, so this record's Finish() stays false until a
            // purchase fills it in.
            localData.acid = StarUtils.getACId(activity);

            localData.cporderid = payInfo.cporderid;
            localData.price = payInfo.price;
            localData.fpid = payInfo.fpid;
            localData.openid = payInfo.openid;
            localData.sign = payInfo.sign;
            PayLocal.saveFile(payActivity, localData, new ReqTask.Delegate() {
                @Override
                public void execute(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // The Google purchase of product fpid starts only when the save reply
                        // contains "payid". A missing payid or an unparsable reply only shows a
                        // toast, and the pay callback is not called.
                        if (json.has("payid")) {
                            mBillingClient.purchaseInApp(payActivity, payInfo.fpid);
                        } else {
                            Toast.makeText(context, "payid is null", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(context, "get payid fail", Toast.LENGTH_LONG).show();
                        ex.printStackTrace();

                    }
                }
            });

        }
    }
}
