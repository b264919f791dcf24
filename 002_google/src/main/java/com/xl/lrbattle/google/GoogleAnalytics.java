package com.xl.lrbattle.google;

import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.ixvinia.analytics.kochava.KochavaAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

/**
 * Maps game events to fixed Kochava and Facebook event names.
 */
public class GoogleAnalytics {
	public static void CreateRole(StarExtendDataInfo extendInfo) {
		KochavaAnalytics.Send("Registration Complete", null);
		FacebookAnalytics.Send("Registration", null);
	}

	public static void LvUp(StarExtendDataInfo extendInfo) {
		String lv = extendInfo.userLv;
		FacebookAnalytics.Send("Level_" + lv, null);
		// Text comparison, so only exactly "10" or "17" match; a null level throws here, after the
		// Level_ event was already sent.
		if (lv.equals("10")) {
			KochavaAnalytics.Send("Tutorial Complete", null);
			FacebookAnalytics.Send("TutorialComplete", null);
		} else if (lv.equals("17")) {
			KochavaAnalytics.Send("Achievement", null);
			FacebookAnalytics.Send("Achievement", null);
		}
	}

	public static void CheckoutStart(StarPayInfo extendInfo) {
		KochavaAnalytics.Send("Checkout Start", null);
		FacebookAnalytics.Send("CheckoutStart", null);
	}

	public static void Purchase(StarExtendDataInfo extendInfo) {
		// Null or empty prices send no purchase event.
		if (extendInfo.purchase_price != null && (!extendInfo.purchase_price.equals(""))) {
			KochavaAnalytics.SendPurchase(extendInfo.purchase_price);
		}
	}

	public static void OpenCharge(StarExtendDataInfo extendInfo) {
		KochavaAnalytics.Send("Add to Cart", null);
		FacebookAnalytics.Send("OpenShop", null);
	}
}
