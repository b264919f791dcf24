// Stand-in for Facebook app events (can't be had here): logs each event under "AppEventsLogger".
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    /**
     * This only logs, while the Facebook SDK starts app-event logging for the app here.
     */
    public static void activateApp(Application app) {
        Log.i(TAG, "activateApp " + app.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "logEvent " + eventName);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        Log.i(TAG, "logPurchase " + amount + " " + currency.getCurrencyCode());
    }
}
