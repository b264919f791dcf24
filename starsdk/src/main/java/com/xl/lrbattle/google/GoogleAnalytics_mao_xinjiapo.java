/*
 * Sends each hook to both FacebookAnalytics and AppsFlayerAnalytics under one shared event name,
 * such as "LevelAchieved" or "AddPaymentInfo". Unlike the other variants, LvUp and CheckoutStart
 * attach a JSON payload built with org.json. Purchase sends only the price string to both
 * trackers, and no state is kept between calls.
 */
package com.xl.lrbattle.google;

import com.ixvinia.analytics.appsflayer.AppsFlayerAnalytics;
import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAnalytics_mao_xinjiapo  {

    public static void CreateRole(StarExtendDataInfo extendInfo){
        FacebookAnalytics.Send("RegistrationComplete",null);
        AppsFlayerAnalytics.Send("RegistrationComplete",null);
    }

    public static void LvUp(StarExtendDataInfo extendInfo){
        String userLv = extendInfo.userLv;
        // The payload is a one-key object such as {"userLv":"8"}, and level "8" also sends
        // TutorialComplete. If put throws, every send inside the try is skipped.
        JSONObject jo = new JSONObject();
        try {
            jo.put("userLv", userLv);
            FacebookAnalytics.Send("LevelAchieved",jo.toString());
            AppsFlayerAnalytics.Send("LevelAchieved",jo.toString());

            if(userLv.equals("8")) {
                FacebookAnalytics.Send("TutorialComplete",null);
                AppsFlayerAnalytics.Send("TutorialComplete",null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void CheckoutStart(StarPayInfo extendInfo){
        // Here a failed put is caught before sending, so both CheckoutStart events still go out,
        // carrying "{}" if price was not added.
        JSONObject jo = new JSONObject();
        try {
            jo.put("price", extendInfo.price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FacebookAnalytics.Send("CheckoutStart",jo.toString());
        AppsFlayerAnalytics.Send("CheckoutStart",jo.toString());
    }

    public static void Purchase(StarExtendDataInfo extendInfo){
        // A null or empty price sends nothing. Otherwise both trackers get the same price text.
        if(extendInfo.purchase_price!=null && !extendInfo.purchase_price.equals("")) {
            FacebookAnalytics.SendPurchase(extendInfo.purchase_price);
            AppsFlayerAnalytics.SendPurchase(extendInfo.purchase_price);
        }
    }

    public static void OpenCharge(StarExtendDataInfo extendInfo){
        FacebookAnalytics.Send("AddPaymentInfo",null);
        AppsFlayerAnalytics.Send("AddPaymentInfo",null);
    }
}
