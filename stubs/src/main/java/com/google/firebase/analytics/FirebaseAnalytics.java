// Stand-in for Firebase Analytics (an analytics service, not rebuilt here).
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            Log.i("FirebaseAnalytics", "getInstance " + context.getPackageName());
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
