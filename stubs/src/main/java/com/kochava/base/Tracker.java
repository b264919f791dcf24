// Stand-in for the Kochava tracker (can't be had here): logs each call under "Tracker".
package com.kochava.base;

import android.content.Context;
import android.util.Log;

public class Tracker {
    private static final String TAG = "Tracker";

    public static void configure(Configuration configuration) {
        Log.i(TAG, "configure " + configuration.appGuid + " logLevel " + configuration.logLevel);
    }

    public static void sendEvent(Event event) {
        Log.i(TAG, "sendEvent " + (event.name != null ? event.name : "type " + event.type)
                + (event.currency != null ? " price " + event.price + " " + event.currency : ""));
    }

    public static class Configuration {
        String appGuid;
        int logLevel;

        /**
         * The context is ignored in this stub, unlike Kochava, which needs it to run the tracker.
         */
        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static class Event {
        int type;
        String name;
        double price;
        String currency;

        public Event(int standardType) {
            type = standardType;
        }

        public Event(String customName) {
            name = customName;
        }

        public Event setPrice(double price) {
            this.price = price;
            return this;
        }

        public Event setCurrency(String currency) {
            this.currency = currency;
            return this;
        }
    }
}
