package com.ixvinia.analytics;

import android.app.Application;

import com.ixvinia.analytics.appsflyer.AppsFlyerAnalytics;
import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.ixvinia.analytics.kochava.KochavaAnalytics;
import com.ixvinia.analytics.reyun.ReyunAnalytics;

/**
 * The game's Application: starts the analytics modules that the manifest switches on.
 */
public class TrxqAnalyticApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		FacebookAnalytics.Init(this);
		KochavaAnalytics.Init(this);
		AppsFlyerAnalytics.Init(this);
		ReyunAnalytics.Init(this);
	}
}
