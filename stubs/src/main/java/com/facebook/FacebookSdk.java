// Stand-in for the Facebook SDK (can't be had here): logs each call under "FacebookSdk".
package com.facebook;

import android.util.Log;

public class FacebookSdk {
    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.i("FacebookSdk", "setAutoLogAppEventsEnabled " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i("FacebookSdk", "addLoggingBehavior " + behavior);
    }

    public static void setIsDebugEnabled(boolean enabled) {
        Log.i("FacebookSdk", "setIsDebugEnabled " + enabled);
    }
}
