package com.xl.permission.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Standard permission inspector.</p>
 */
public final class StandardChecker implements PermissionChecker {

    /**
     * Check permissions.
     */
    @Override
    public boolean hasPermission(Context context, String... permissions) {
        // The varargs form delegates to the list form, so both run the same checks.
        return hasPermission(context, Arrays.asList(permissions));
    }

    /**
     * Check the permissions.
     */
    @Override
    public boolean hasPermission(Context context, List<String> permissions) {
        // If SDK is less than 23, will not verify dynamic permissions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        // Every permission must pass; the first denied one returns false. An empty list returns
        // true.
        for (String permission : permissions) {
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
            // Also ask the app ops service whether the operation is allowed; a permission without
            // an operation has passed.
            String op = AppOpsManager.permissionToOp(permission);
            if (TextUtils.isEmpty(op))
                continue;
            AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
            // noteProxyOp records the operation as well as checking it; any mode other than
            // MODE_ALLOWED counts as not granted.
            int result = appOpsManager.noteProxyOp(op, context.getPackageName());
            if (result != AppOpsManager.MODE_ALLOWED)
                return false;
        }
        return true;
    }
}
