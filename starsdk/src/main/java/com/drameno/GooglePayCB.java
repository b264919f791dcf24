/*
 * Drives Google Play in-app billing through GoogleBillingUtil and routes its events to the game
 * callbacks held in this shared instance. init registers the SKU ids and one billing listener, and
 * a successful setup sets isInit. GetSku, pay and consume check that flag before doing anything,
 * and queryInventory checks it before querying. A purchase runs as follows: setPayData stores the
 * order, and the pay activity calls pay, which saves a local order record and starts the Play
 * purchase. The listener then reports success, cancel or failure and finishes the pay activity.
 * Each callback field holds only the latest one set.
 */
package com.drameno;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.drameno.util.GoogleBillingUtil;
import com.drameno.util.OnGoogleBillingListener;
import com.xl.utils.Base64;
import com.xl.utils.PayLocal;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GooglePayCB {
	private static  GooglePayCB _instance = null;
	private GoogleBridge.GoogleBridge_PaycallBack pay_callback;
	private GoogleBridge.GoogleBridge_GetSkucallBack sku_callback;
	private GoogleBridge.GoogleBridge_CheckOrdercallBack checkorder_callback;
	private Activity payActivity;
	private PayInfo payInfo;

	private GoogleBillingUtil mBillingClient;
	private boolean isInit = false;
	public Context context;
	public static String TAG = "googleIAP";

	public static GooglePayCB getInstance() {
		if (_instance == null) {
			_instance = new GooglePayCB();
		}
		return _instance;
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that first
	 * calls getInstance; the success callback and finish() both run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String  purchaseData = msg.getData().getString("purchaseData");
			
			pay_callback.Success(purchaseData, "pay success");
			payActivity.finish();
		}
	};
	
	/**
	 * Purchase JSON and signature are Base64-encoded and the token is kept as is; the whole
	 * record's JSON string reaches the game as purchaseData.
	 */
	private void sendPurchase(Purchase info){
		GooglePayLocalData data = new GooglePayLocalData();
		data.purchaseData = Base64.encodeBytes(info.getOriginalJson().getBytes());
		data.signature = Base64.encodeBytes(info.getSignature().getBytes());
		data.token = info.getPurchaseToken();
		Message msg =new Message();
		Bundle b = new Bundle();
		b.putString("purchaseData", data.toJson().toString());
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	public void init(Activity context, List<String> skus,
			GoogleBridge.GoogleBridge_InitcallBack callback) {
		this.context = context;
		init_callback = callback;
		
		// The SKU ids go in as an array; the second argument is passed as null.
		GoogleBillingUtil.setSkus(skus.toArray(new String[skus.size()]), null);
		mBillingClient = GoogleBillingUtil.getInstance().build(context);
		mBillingClient.addOnGoogleBillingListener(context, mOnGoogleBillingListener);

	}

	public void GetSku(Activity context,
			GoogleBridge.GoogleBridge_GetSkucallBack callback) {
		// Before setup has succeeded this returns without calling the callback.
		if(!isInit){
			return;
		}
		sku_callback = callback;
		this.context = context;
		mBillingClient.queryInventoryInApp(context);
	}

	public void setPayData(PayInfo info,
			GoogleBridge.GoogleBridge_PaycallBack callback) {
		payInfo = info;
		pay_callback = callback;
	}
	
	private GoogleBridge.GoogleBridge_InitcallBack init_callback;
	public void pay(Activity context) {
		if(!isInit){
			return;
		}
		this.payActivity = context;
		GooglePayLocalData data = new GooglePayLocalData();
		data.acid = StarUtils.getACId(context);
		data.cporderid = payInfo.cporderid;
		data.price = payInfo.price;
		data.fpid = payInfo.fpid;
		data.openid = payInfo.openid;
		data.sign = payInfo.sign;
		// The order record is saved first; the Play purchase for fpid starts only when the
		// returned string parses as JSON holding a payid key, otherwise a toast is shown.
		PayLocal.saveFile(payActivity, data, new ReqTask.Delegate() {
			@Override
			public void execute(String s) {
				try {
					JSONObject result = new JSONObject(s);
					if( result.has("payid")){
						mBillingClient.purchaseInApp(payActivity,payInfo.fpid );
					}else{
						Toast.makeText(GooglePayCB.this.context, "payid is null", Toast.LENGTH_LONG).show();

					}

				} catch (Exception e) {
					Toast.makeText(GooglePayCB.this.context, "get payid fail", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});
	}

	public void queryInventory(Activity context,
			GoogleBridge.GoogleBridge_CheckOrdercallBack callback) {
		// Stored before the setup check so that the Fail below reaches this callback.
		checkorder_callback = callback;
		if (!isInit) {
			if(checkorder_callback != null){
				checkorder_callback.Fail();
			}
			return;
		}
		List<Purchase> purchases = mBillingClient.queryPurchasesInApp(context);
		List<GooglePayLocalData> list = new ArrayList<GooglePayLocalData>();
		for (int i = 0; i < purchases.size(); i++) {
			Purchase p = purchases.get(i);
			String type = mBillingClient.getSkuType(p.getSku());
			// Only purchases whose SKU maps to the in-app type are kept; a SKU whose type comes
			// back null is skipped. For example, two in-app purchases and one subscription give a
			// list of two and hadorder true.
			if (type != null && type.equals(BillingClient.SkuType.INAPP)) {
				GooglePayLocalData data = new GooglePayLocalData();
				data.purchaseData = Base64.encodeBytes(p.getOriginalJson()
						.getBytes());
				data.signature = Base64.encodeBytes(p.getSignature().getBytes());
				data.token = p.getPurchaseToken();
				list.add(data);
			}

		}
		boolean hadorder = !list.isEmpty();
		if(checkorder_callback != null){
			checkorder_callback.Success(hadorder, list);
		}
		
	}
	
	public void consume(Activity context,String purchaseToken){
		if (!isInit) {
			return;
		}
		// The result comes back through onConsumeSuccess, which does nothing, so the caller gets
		// no confirmation.
		mBillingClient.consumeAsync(context, purchaseToken);
	}

	private OnGoogleBillingListener mOnGoogleBillingListener = new OnGoogleBillingListener() {
		@Override
		public void onSetupSuccess(boolean isSelfHandled) {
			// isInit is set before Success so that the GetSku call doGetSku chains from Success
			// passes its check.
			isInit = true;
			init_callback.Success();
		}

		@Override
		public void onQuerySuccess(@NonNull String skuType, @NonNull List<SkuDetails> skuDetailsList, boolean isSelfHandled) {
			if(sku_callback != null){
				sku_callback.Success(skuDetailsList);
			}
		}

		@Override
		public void onAcknowledgePurchaseSuccess(boolean isSelfHandled) {
		}

		@Override
		public void onConsumeSuccess(@NonNull String consumeToken, boolean isSelfHandled) {
		}

		@Override
		public boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean isSelfHandled) {
			String sku = purchase.getSku();
			String skuType = null;
			// Only in-app purchases are forwarded to the game; other SKU types are dropped.
			if(sku != null){ 
				skuType = mBillingClient.getSkuType(sku);
				if(skuType!= null && skuType.equals(BillingClient.SkuType.INAPP)){
					sendPurchase(purchase);
				}
			}
			return true;
		}

		@Override
		public boolean onRecheck(@NonNull String skuType, @NonNull Purchase purchase, boolean isSelfHandled) {
			return false;
		}

		@Override
		public void onFail(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean isSelfHandled) {
			if(tag == GoogleBillingUtil.GoogleBillingListenerTag.SETUP){
				// A setup failure clears isInit, so later GetSku, pay and consume calls do nothing
				// until a new setup succeeds.
				isInit = false;
				init_callback.Fail();
			}else if(tag == GoogleBillingUtil.GoogleBillingListenerTag.QUERY){
				if(sku_callback !=null){
					sku_callback.Fail("");
				}
			}else if(tag == GoogleBillingUtil.GoogleBillingListenerTag.PURCHASE){
				// A user-canceled purchase maps to Cancel, and any other code maps to Fail.
				if(responseCode == BillingClient.BillingResponseCode.USER_CANCELED){
					pay_callback.Cancel();
					payActivity.finish();
				}else {
					pay_callback.Fail("info == null");
					// The toast uses the context last passed to init or GetSku, not the pay
					// activity.
					Toast.makeText(context, "PurchaseFail:"+responseCode, Toast.LENGTH_LONG).show();
					payActivity.finish();
				}
			}
		}

		@Override
		public void onError(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isSelfHandled) {
			if(tag == GoogleBillingUtil.GoogleBillingListenerTag.SETUP){
				isInit = false;
				init_callback.Fail();
			}else if(tag == GoogleBillingUtil.GoogleBillingListenerTag.QUERY){
				if(sku_callback !=null){
					sku_callback.Fail("");
				}
			}else if(tag == GoogleBillingUtil.GoogleBillingListenerTag.PURCHASE){
				// Unlike in onFail, an error here never maps to Cancel.
				pay_callback.Fail("info == null");
				Toast.makeText(context, "PurchaseError", Toast.LENGTH_LONG).show();
				payActivity.finish();
			}
		}

		@Override
		public void onBillingServiceDisconnected() {
		}
	};
}
