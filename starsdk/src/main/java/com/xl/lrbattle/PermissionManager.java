/*
 * Asks for the runtime permissions listed in the application metadata and reports through a single
 * callback once all are granted. checkRpermission must run first, because it stores the activity,
 * callback and helpers in static fields. The request's grant and deny actions and onActivityResult
 * all read those fields. A denial either re-asks at once or, for an always-denied permission,
 * opens the settings screen. Returning from that screen lands in onActivityResult, which the host
 * activity has to forward, and it re-asks until nothing is denied.
 */
package com.xl.lrbattle;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.xl.permission.Action;
import com.xl.permission.AndPermission;
import com.xl.permission.Rationale;
import com.xl.permission.Request;
import com.xl.permission.def.DefaultPermissionSetting;
import com.xl.permission.def.DefaultRationale;
import com.xl.utils.StarUtils;

import java.util.List;

public class PermissionManager {

    /**
     * Shared by the deny action and onActivityResult, so both can restart the same request.
     */
    private static Request req;
    private static Activity mCtx;
    private static Rationale mRationale;
    private static DefaultPermissionSetting mSetting;
    private static Permission_CallBack mCallback;

    /**
     * Below API 23, permissions are granted at install, so the callback fires at once. It also
     * fires at once when there is no request_permission entry. Both metadata values are
     * comma-separated lists, so "A,B" becomes {"A","B"}. The option list stays null when its entry
     * is absent.
     */
    public static void checkRpermission(Activity ctx, Permission_CallBack callback) {
        mCtx = ctx;
        mCallback = callback;
        mRationale = new DefaultRationale(ctx);
        mSetting = new DefaultPermissionSetting(ctx);
        Object request_permission = StarUtils.getObjectFromApplicationMetaData(ctx, "request_permission");
        Object request_permissions_option = StarUtils.getObjectFromApplicationMetaData(ctx, "request_permissions_option");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (request_permission != null) {
                String[] request_permissions = request_permission.toString().split(",");
                String[] request_permissions_options = null;
                if (request_permissions_option != null) {
                    request_permissions_options = request_permissions_option.toString().split(",");
                }
                requestPermission(request_permissions, request_permissions_options);
            } else if (mCallback != null) {
                mCallback.onGranted();
            }
        } else {
            if (mCallback != null) {
                mCallback.onGranted();
            }
        }
    }

    private static void requestPermission(String[] permissions, String[] permissions_option) {
        req = AndPermission.with(mCtx)
                .permission(permissions)
                .permissionOption(permissions_option)
                .rationale(mRationale)
                .setFirstShowRotionale(true);

        req.onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                if (mCallback != null) {
                    mCallback.onGranted();
                }
            }
        });

        req.onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                // A permission reported as always denied sends the user to the settings screen
                // instead of asking again. Any other denial restarts the request, so onGranted is
                // reached only once everything is granted.
                if (AndPermission.hasAlwaysDeniedPermission(mCtx, permissions)) {
                    mSetting.showSetting(permissions);
                } else {
                    req.start();
                }
            }
        });

        req.start();
    }

    /**
     * Only the settings-screen result is handled. req must already exist from checkRpermission,
     * because its denied list is read first.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DefaultPermissionSetting.APP_SETTING_FLAG) {
            List<String> deniedList = req.getDeniedPermissions();
            if (deniedList.size() == 0) {
                /**
                 * 判断权限是否全部允许通过
                 */
                if (mCallback != null) {
                    mCallback.onGranted();
                }
            } else {
                /**
                 * 没有全部允许通过，主动再次获取权限
                 */
                if (req != null) {
                    req.start();
                }
            }
        }
    }


    public interface Permission_CallBack {

        void onGranted();
    }

}
