package com.xl.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * <p>Opens this app's page of the system settings, where the user can grant permissions.</p>
 */
public final class SettingService {
    private final Activity mActivity;

    SettingService(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The activity gets requestCode back in onActivityResult when the user returns.
     */
    public void execute(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        mActivity.startActivityForResult(intent, requestCode);
    }
}
