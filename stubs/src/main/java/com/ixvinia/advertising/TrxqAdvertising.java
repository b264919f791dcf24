// Stand-in for the ad framework (an ad service, not rebuilt here): logs each call under
// "TrxqAdvertising".
package com.ixvinia.advertising;

import android.app.Activity;
import android.util.Log;

public class TrxqAdvertising {
    public static void onCreate(Activity activity) {
        Log.i("TrxqAdvertising", "onCreate " + activity.getClass().getName());
    }

    public static void ExcuteOther(String type, String jsonValue) {
        Log.i("TrxqAdvertising", "ExcuteOther " + type + " " + jsonValue);
    }
}
