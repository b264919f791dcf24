package com.xl.permission;

import android.app.Activity;

import com.xl.permission.checker.StandardChecker;

import java.util.List;

/**
 * <p>Entry of the runtime permission requests.</p>
 */
public final class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /**
     * True when one of the permissions is denied and the system will no longer ask for it.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        StandardChecker checker = new StandardChecker();
        for (String permission : deniedPermissions) {
            if (!checker.hasPermission(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static SettingService permissionSetting(Activity activity) {
        return new SettingService(activity);
    }
}
