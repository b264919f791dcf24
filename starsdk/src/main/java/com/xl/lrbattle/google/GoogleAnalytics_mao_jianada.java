/*
 * Maps game hooks to the same Kochava-plus-Facebook event names as GoogleAnalytics, with no state
 * kept between calls. Role creation, checkout start, shop opening and purchases become fixed
 * events. Only the levels that trigger the tutorial and achievement events differ.
 */
package com.xl.lrbattle.google;

import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.ixvinia.analytics.kochava.KochavaAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

public class GoogleAnalytics_mao_jianada  {

    public static void CreateRole(StarExtendDataInfo extendInfo){
        KochavaAnalytics.Send("Registration Complete",null);
        FacebookAnalytics.Send("Registration",null);
    }

    public static void LvUp(StarExtendDataInfo extendInfo){
        String userLv = extendInfo.userLv;
        // Every level sends "Level_" plus its value. Here "8" also sends tutorial completion and
        // "14" the achievement event, each to both trackers.
        FacebookAnalytics.Send("Level_" + userLv,null);
        if(userLv.equals("8")){//教程步骤
            KochavaAnalytics.Send("Tutorial Complete",null);
            FacebookAnalytics.Send("TutorialComplete",null);
        }else if(userLv.equals("14")){//成就
            KochavaAnalytics.Send("Achievement",null);
            FacebookAnalytics.Send("Achievement",null);
        }
    }

    public static void CheckoutStart(StarPayInfo extendInfo){
        KochavaAnalytics.Send("Checkout Start",null);
        FacebookAnalytics.Send("CheckoutStart",null);
    }

    public static void Purchase(StarExtendDataInfo extendInfo){
        // A null or empty purchase_price skips the event, and otherwise the whole extend-data
        // object goes to KochavaAnalytics.
        if(extendInfo.purchase_price!=null && !extendInfo.purchase_price.equals("")) {
            KochavaAnalytics.SendPurchase(extendInfo);
        }
    }

    public static void OpenCharge(StarExtendDataInfo extendInfo){
        KochavaAnalytics.Send("Add to Cart",null);
        FacebookAnalytics.Send("OpenShop",null);
    }
}
