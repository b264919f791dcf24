/*
 * Runs the system permission prompt for a Request. request stores the request and permissions
 * statically and starts this activity. onCreate asks the system, and the answer returns control to
 * the request.
 */
package com.xl.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * <p>A transparent activity that asks the system for the permissions and hands the answer back to
 * the request.</p>
 */
public final class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 1;
    /**
     * Static because the Intent carries neither value. A second request before the answer replaces
     * the first.
     */
    private static Request sRequest;
    private static String[] sPermissions;

    static void request(Activity activity, List<String> permissions, Request request) {
        sRequest = request;
        sPermissions = permissions.toArray(new String[permissions.size()]);
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(sPermissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
        Request request = sRequest;
        // Cleared before onResult, so a new request started from within onResult keeps its own
        // request. The grant arrays are ignored because onResult checks again.
        sRequest = null;
        if (request != null) {
            request.onResult();
        }
    }
}
