/*
 * Google-channel subclass of StarSDK that fills in its On*Handler hooks: login via Facebook's
 * LoginManager or GoogleBridge, Google Play purchases, restoring still-held orders, and SKU price
 * lookup. A ShareData store opened in OnInitHandler holds the "openid" and "token" keys, so
 * OnInitHandler has to run before any handler that touches sharedata. A purchase goes from
 * OnPayHandler to GenOrder, then GoogleBridge.doPay, then detailPayment2, which posts the receipt
 * to the "PayGoogle" notify URL; payDelegate then consumes the token. Results go back through the
 * inherited Send*Message methods.
 */
package com.xl.lrbattle.google;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.drameno.GoogleBridge;
import com.drameno.GooglePayLocalData;
import com.drameno.PayInfo;
import com.xl.data.StarSDKLoginType;
import com.xl.data.StarSkuDetail;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.ReqTask;
import com.xl.utils.ShareData;
import com.xl.utils.StarUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * google支付类
 */
public class StarSDK_google extends StarSDK
{
    /**
     * Name given to ShareData in OnInitHandler for the store that keeps openid and token.
     */
    private static final String PREF_NAME = "Star_Payment_Share";
    /**
     * Static, so every instance shares one store. It is null until OnInitHandler runs.
     */
    private static ShareData sharedata;
    /**
     * Set true when OnPayHandler starts. Only payDelegate's code "0" branch sets it back to false.
     */
    public static boolean isPay = false; //是否支付操作中

    @Override
    public String SdkPayVersion()
    {
        return "v3";
    }

    @Override
    protected void OnInitHandler()
    {
        // The store is opened before init is reported. There is no failure branch, so init always
        // reports "0".
        sharedata = new ShareData(currentActivity, PREF_NAME);
        SendInitMessage("0");
    }
    
    @Override
    protected void OnLoginHandlerByType(String type)
    {
        // Types other than Facebook and Google match neither branch, so no login message is sent
        // for them.
        if (type.equals(StarSDKLoginType.LoginType_Facebook))
        {
            // Forces web login with only the public_profile read permission. No result callback is
            // registered in this method.
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
            LoginManager.getInstance().logInWithReadPermissions(
                    currentActivity,
                    Arrays.asList("public_profile"));
        }
        else if (type.equals(StarSDKLoginType.LoginType_Google))
        {
            GoogleBridge.getInstance().doLogin(currentActivity, new GoogleBridge.GoogleBridge_LogincallBack() {
                @Override
                public void Logout(String msg) {
                    SendLogoutMessage("0");
                }
                @Override
                public void Success(String uid, String token, String msg) {
                    // openid and token are stored before the login message, so later pay and
                    // order-restore calls read this user's openid.
                    sharedata.SetShareData("openid", uid);
                    sharedata.SetShareData("token", token);
                    SendLoginMessage("0", uid, token, msg);
                }

                @Override
                public void Fail(String msg) {
                    SendLoginMessage("-1", null, null, msg);
                }

                @Override
                public void Cancel() {
                    // Cancel calls login() again instead of sending a result message.
                    login();
                }
            });
        }
    }

    @Override
    protected void OnLogoutHandler()
    {
        // Both keys are cleared by writing null, and logout is then reported as "0" whatever
        // doLogout did.
        GoogleBridge.getInstance().doLogout();
        sharedata.SetShareData("openid", null);
        sharedata.SetShareData("token", null);
        SendLogoutMessage("0");
    }
    
    @Override
    protected void OnPayHandler()
    {
        // openid is saved first because the doPay Success callback below reads it back from
        // sharedata when posting the receipt.
        isPay = true;
        sharedata.SetShareData("openid", payInfo.openid);
        JSONObject requestMap = new JSONObject();
        // A failed put is only printed, and the order request is still sent with whatever keys
        // were added.
        try {
            requestMap.put("cporderid", payInfo.cporderid);
            requestMap.put("fpid", payInfo.fpid);
            requestMap.put("price", payInfo.price);
            requestMap.put("openid", payInfo.openid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // GenOrder comes from StarSDK and hands the raw reply to this Delegate. The reply's "ext"
        // becomes PayInfo.sign, and optString gives "" if the key is missing.
        GenOrder(new ReqTask.Delegate()
        {
            @Override
            public void execute(String resultJson)
            {
                try {
                    JSONObject jo = new JSONObject(resultJson);
                    Log.e("fffffffffffff",jo.optString("ext"));
                    // doPay takes GoogleBridge's own PayInfo, so the four order fields are copied
                    // from the inherited payInfo.
                    PayInfo payinfo = new PayInfo();
                    payinfo.cporderid = payInfo.cporderid;
                    payinfo.fpid = payInfo.fpid;
                    payinfo.price = payInfo.price;
                    payinfo.openid = payInfo.openid;
                    payinfo.sign = jo.optString("ext");

                    //Google支付
                    GoogleBridge.getInstance().doPay(currentActivity, payinfo, new GoogleBridge.GoogleBridge_PaycallBack() {
                        @Override
                        public void Success(String data, String msg) {
                            JSONObject jo = null;
                            try {
                                jo = new JSONObject(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GooglePayLocalData d = new GooglePayLocalData();
                            d.SetJsonData(jo);

                            // The receipt Google returned is posted with the stored openid, and
                            // payDelegate handles the server's answer.
                            detailPayment2(sharedata.GetShareData("openid"), d, payDelegate);
                        }

                        @Override
                        public void Fail(String msg) {
                            // A failure is reported with "-1" and the bridge's message. A cancel
                            // goes through the separate cancel message with "0".
                            SendPayMessage("-1", msg);
                        }

                        @Override
                        public void Cancel() {

                            SendPayCancelMessage("0");
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, requestMap.toString());
    }

    /**
     * Handles the server reply to a live purchase, a JSON object with "code" and "token". On code
     * "0" the token is consumed, success is sent and isPay is cleared. Any other code sends
     * check-order "-1" rather than a pay message. A reply that is not JSON is only printed, so no
     * message reaches the caller.
     */
    private ReqTask.Delegate payDelegate = new ReqTask.Delegate() {
        @Override
        public void execute(String result) {
            Log.e("SDK", "Google.detailPayment2:" + result);

            try {
                JSONObject jo = new JSONObject(result);
                if (jo.optString("code").equals("0")) {
                    Log.e("fffffffffffff",jo.optString("token"));
                    GoogleBridge.getInstance().doConsume(currentActivity, jo.optString("token"));

                    SendPayMessage("0", "pay success");

                    isPay = false;
                } else {
                    SendCheckOrderMessage("-1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void OnCheckOrderSuccessHandler()
    {
        // The public path passes true so results are reported. Passing false runs the same restore
        // without sending any message.
        doCheckOrderSuccessHandler(true);
    }
    //补单
    public void doCheckOrderSuccessHandler(final boolean isSend) {

        // Asks GoogleBridge for purchases it still holds and re-posts each to the server with the
        // stored openid. Each server reply sends its own check-order message, so with three
        // pending orders up to three messages arrive. No message is sent for a reply that is not
        // JSON.
        GoogleBridge.getInstance().doCheckOrder(currentActivity, new GoogleBridge.GoogleBridge_CheckOrdercallBack() {
            @Override
            public void Success(boolean hadOrder, List<GooglePayLocalData> listData) {
                Log.e("SDK", "doCheckOrder:Success");
                if (hadOrder) {
                    for (GooglePayLocalData d: listData) {
                        detailPayment2(sharedata.GetShareData("openid"), d, new ReqTask.Delegate() {
                            @Override
                            public void execute(String result) {
                                Log.e("SDK", "Google.detailPayment2:" + result);
                                try {
                                    JSONObject jo = new JSONObject(result);
                                    Log.e("fffffffffffff",jo.optString("token"));
                                    GoogleBridge.getInstance().doConsume(currentActivity, jo.optString("token"));
                                    if (jo.optString("code").equals("0")) {
                                        if (isSend) {
                                            SendCheckOrderMessage("0");
                                        }
                                    } else {
                                        if (isSend) {
                                            SendCheckOrderMessage("-1");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    // No pending orders, like a bridge failure, also yields "-1". So "-1" alone
                    // does not mean the server rejected an order.
                    if (isSend) {
                        SendCheckOrderMessage("-1");
                    }
                }
            }

            @Override
            public void Fail() {
                if (isSend) {
                    SendCheckOrderMessage("-1");
                }
            }
        });
    }

    //Google支付
    public void detailPayment2(String openid, GooglePayLocalData data, ReqTask.Delegate delegate)
    {
        // Form fields are the openid, acid from StarUtils, and the purchaseData, signature and
        // token Google returned. ReqTask POSTs them to the "PayGoogle" notify URL and hands the
        // raw reply to delegate. Both the live pay path and order restore use this.
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("openid", openid);
        params.put("acid", StarUtils.getACId(currentActivity));
        params.put("purchaseData", data.purchaseData);
        params.put("signature", data.signature);
        params.put("token", data.token);

        ReqTask request = new ReqTask(delegate, params, getNotifyURL("PayGoogle"), "POST");
        request.execute();
    }

    @Override
    protected void OnExcuteOtherHandler(String type, String jsonValue)
    {
        // Only "bindAccount" is acted on, and other types do nothing. Binding reuses Google login
        // but stores only openid, not token, and passes true as the extra SendLoginMessage
        // argument. Cancel sends nothing.
        if (type.equals("bindAccount"))
        {
            GoogleBridge.getInstance().doLogin(currentActivity, new GoogleBridge.GoogleBridge_LogincallBack() {
                @Override
                public void Logout(String msg) {
                    SendLogoutMessage("0");
                }

                @Override
                public void Success(String uid, String token, String msg) {
                    sharedata.SetShareData("openid", uid);
                    SendLoginMessage("0", uid, token, msg, true);
                }

                @Override
                public void Fail(String msg) {
                    SendLoginMessage("-1", null, null, msg, true);
                }

                @Override
                public void Cancel() {

                }
            });
        }
    }
    
    @Override
    protected void OnSubmitExtendDataHandler()
    {
        // Replaces the stored openid with the one submitted by the game, so later receipts and
        // restores post under it.
        sharedata.SetShareData("openid", extendInfo.openid);
    }

    @Override
    protected void OnGetSkuDetailsHandler(String[] skuids)
    {
        // The ids are copied into an ArrayList for doGetSku. The Fail callback is empty, so the
        // caller gets no SKU message when the lookup fails.
        ArrayList<String> skuidsList = new ArrayList<String>();
        skuidsList.addAll(Arrays.asList(skuids));
        GoogleBridge.GoogleBridge_GetSkucallBack googleSkuCallBack = new GoogleBridge.GoogleBridge_GetSkucallBack() {
            @Override
            public void Success(List<SkuDetails> skuDetailsList) {

                List<JSONObject> details = new ArrayList<>();
                for (SkuDetails detail: skuDetailsList) {
                    // Commas become dots first. If the price text begins with a country code that
                    // findLocale matches, the symbol is stripped and the rest is parsed with that
                    // locale's currency format. Otherwise the regex branch splits number from
                    // symbol, so "1,99 €" gives price "1.99" and currency " €". A match that
                    // leaves no symbol falls back to "$".
                    Locale locale =findLocale(detail.getPrice());
                    String priceClean = detail.getPrice().replace(",", ".");
                    String currency;
                    if(locale != null) {
                        currency = Currency.getInstance(locale).getSymbol();
                        try {
                            priceClean = priceClean.replace(currency, "");
                            // On ParseException, priceClean keeps the symbol-stripped text
                            // unformatted.
                            priceClean = String.format("%.2f", NumberFormat.getCurrencyInstance(locale).parse(priceClean).doubleValue());
                            // String.format uses the default locale and may write "1,99", so
                            // commas are turned back into dots.
                            priceClean = priceClean.replace(",", ".");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String regEx = "[0-9]*\\.[0-9]*";
                        Pattern p = Pattern.compile(regEx);
                        Matcher m = p.matcher(priceClean);
                        if (m.find()) {
                            currency = priceClean.replace(m.group(), "");
                            priceClean = m.group();
                            currency = currency.equals("") ? "$" : currency;
                        } else {
                            currency = "$";
                        }
                    }
                    // price_info holds the symbol text, price the cleaned number and currency
                    // Google's ISO code. One JSON object per SKU is sent in a single message with
                    // code "0".
                    StarSkuDetail d = new StarSkuDetail();
                    d.fpid = detail.getSku();
                    d.price_info = currency;
                    d.price = priceClean;
                    d.currency = detail.getPriceCurrencyCode();
                    details.add(d.toJson());
                }
                SendSkuDetailsMessage("0", details);
            }

            @Override
            public void Fail(String msg) {
            }
        };

        GoogleBridge.getInstance().doGetSku(currentActivity, skuidsList, googleSkuCallBack);
    }

    /**
     * Returns the first available locale that has a currency and whose country code begins the
     * price text, or null if none does. Locales for which Currency.getInstance throws are skipped,
     * and the order of getAvailableLocales decides which match wins.
     */
    private static Locale findLocale(String price){
        for(Locale locale : Locale.getAvailableLocales()){
            try {
                Currency.getInstance(locale);
                if (price.startsWith(locale.getCountry()))
                    return locale;
            } catch(Exception ignored) {
            }
        }
        return null;
    }
}
