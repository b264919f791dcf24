/*
 * Pairs AppsFlayerAnalytics with FacebookAnalytics, using the same event names as the Kochava
 * variants and keeping no state. CheckoutStart reaches only Facebook. Purchase gives
 * AppsFlayerAnalytics just the price string rather than the whole object.
 */
package com.xl.lrbattle.google;

import com.ixvinia.analytics.appsflayer.AppsFlayerAnalytics;
import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

public class GoogleAnalytics_mao_oumei  {

    public static void CreateRole(StarExtendDataInfo extendInfo){
        AppsFlayerAnalytics.Send("Registration Complete",null);
        FacebookAnalytics.Send("Registration",null);
    }

    public static void LvUp(StarExtendDataInfo extendInfo){
        String userLv = extendInfo.userLv;
        // All levels send "Level_" plus the value. Level "8" adds tutorial completion and "14" the
        // achievement, each sent to both trackers.
        FacebookAnalytics.Send("Level_" + userLv,null);
        if(userLv.equals("8")){//教程步骤
            AppsFlayerAnalytics.Send("Tutorial Complete",null);
            FacebookAnalytics.Send("TutorialComplete",null);
        }else if(userLv.equals("14")){//成就
            AppsFlayerAnalytics.Send("Achievement",null);
            FacebookAnalytics.Send("Achievement",null);
        }
    }

    public static void CheckoutStart(StarPayInfo extendInfo){
        FacebookAnalytics.Send("CheckoutStart",null);
    }

    public static void Purchase(StarExtendDataInfo extendInfo){
        // Without a non-empty purchase_price nothing is sent. When the price is present, only its
        // text reaches AppsFlayerAnalytics.
        if(extendInfo.purchase_price!=null && !extendInfo.purchase_price.equals("")) {
            AppsFlayerAnalytics.SendPurchase(extendInfo.purchase_price);
        }
    }

    public static void OpenCharge(StarExtendDataInfo extendInfo){
        AppsFlayerAnalytics.Send("Add to Cart",null);
        FacebookAnalytics.Send("OpenShop",null);
    }
}
