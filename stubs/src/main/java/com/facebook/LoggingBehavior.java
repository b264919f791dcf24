// Stand-in for the Facebook SDK (can't be had here).
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
