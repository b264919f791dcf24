/*
 * Turns game lifecycle hooks into named analytics events, sent through static calls to
 * KochavaAnalytics and FacebookAnalytics with no state kept between calls. Most hooks send fixed
 * event names with no payload. LvUp adds a per-level event, and Purchase hands the whole
 * extend-data object to Kochava.
 */
package com.xl.lrbattle.google;

import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.ixvinia.analytics.kochava.KochavaAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

public class GoogleAnalytics {

    public static void CreateRole(StarExtendDataInfo extendInfo) {
        KochavaAnalytics.Send("Registration Complete", null);
        FacebookAnalytics.Send("Registration", null);
    }

    public static void LvUp(StarExtendDataInfo extendInfo) {
        String userLv = extendInfo.userLv;
        // Every level-up sends "Level_" plus the raw level string, such as "Level_10". Only level
        // "10" also sends tutorial completion, and only "17" the achievement event, each to both
        // trackers.
        FacebookAnalytics.Send("Level_" + userLv, null);
        if (userLv.equals("10")) {//教程步骤
            KochavaAnalytics.Send("Tutorial Complete", null);
            FacebookAnalytics.Send("TutorialComplete", null);
        } else if (userLv.equals("17")) {//成就
            KochavaAnalytics.Send("Achievement", null);
            FacebookAnalytics.Send("Achievement", null);
        }
    }

    public static void CheckoutStart(StarPayInfo extendInfo) {
        KochavaAnalytics.Send("Checkout Start", null);
        FacebookAnalytics.Send("CheckoutStart", null);
    }

    public static void Purchase(StarExtendDataInfo extendInfo) {
        // The purchase is reported only when purchase_price is neither null nor empty, so a blank
        // price sends no event at all.
        if (extendInfo.purchase_price != null && !extendInfo.purchase_price.equals("")) {
            KochavaAnalytics.SendPurchase(extendInfo);
        }
    }

    public static void OpenCharge(StarExtendDataInfo extendInfo) {
        KochavaAnalytics.Send("Add to Cart", null);
        FacebookAnalytics.Send("OpenShop", null);
    }
}
