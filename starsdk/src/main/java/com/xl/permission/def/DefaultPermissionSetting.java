/*
 * Shows a dialog that lists the denied permissions by readable name. The dialog has a single
 * button, and tapping it opens the app's permission settings through the setting service with a
 * fixed request code. All strings come from resources looked up by name at runtime.
 */
package com.xl.permission.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.xl.permission.AndPermission;
import com.xl.permission.Permission;
import com.xl.permission.SettingService;
import com.xl.utils.ResourceManager;

import java.util.List;

/**
 * <p>Configure the default interface, you can not use, please custom Call.</p>
 */
public final class DefaultPermissionSetting {
    /**
     * Request code passed to settingService.execute when the settings button is pressed.
     */
    public static final int APP_SETTING_FLAG = 101;

    private final Activity mContext;

    public DefaultPermissionSetting(Activity context) {
        this.mContext = context;
    }

    /**
     * 显示设置界面
     * @param permissions deniedPermission
     */
    public void showSetting(List<String> permissions) {

        // Permission strings are first turned into display names, then joined one per line and
        // used as the format argument of the message resource.
        List<String> permissionNames = Permission.transformText(mContext, permissions);
        String message = mContext.
            getString(ResourceManager.getIdByName(mContext, "string", "message_permission_always_failed"),
                TextUtils.join("\n", permissionNames));

        final SettingService settingService = AndPermission.permissionSetting(mContext);
        // Because setCancelable(false) is set and only a positive button is added, the dialog
        // ignores back presses and outside taps; its one exit is the settings button.
        new AlertDialog.Builder(mContext).setCancelable(false)
            .setTitle(ResourceManager.getIdByName(mContext, "string", "title_dialog"))
            .setMessage(message)
            .setPositiveButton(ResourceManager.getIdByName(mContext, "string", "star_setting"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingService.execute(APP_SETTING_FLAG);
                    }
                })
            .show();
    }
}
