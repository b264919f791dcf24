/*
 * Shows the rationale as a dialog listing the platform labels of the permissions, one per line. OK
 * goes on to the system prompt through the executor. Cancel ends the request through it.
 */
package com.xl.permission.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.xl.permission.Permission;
import com.xl.permission.Rationale;
import com.xl.permission.RequestExecutor;
import com.xl.utils.ResourceManager;

import java.util.List;

/**
 * <p>A dialog that names the permissions; going on asks the system, cancelling denies them.</p>
 */
public final class DefaultRationale implements Rationale {
    private final Activity mContext;

    public DefaultRationale(Activity context) {
        this.mContext = context;
    }

    @Override
    public void showRationale(List<String> permissions, final RequestExecutor executor) {
        // Labels are deduplicated, so two permissions that share a label appear once.
        List<String> permissionNames = Permission.transformText(mContext, permissions);
        // The string resources are looked up by name, so message_permission_rationale and
        // title_dialog must exist in the app. The joined names fill the message's format argument.
        String message = mContext.getString(ResourceManager.getIdByName(mContext, "string", "message_permission_rationale"),
            TextUtils.join("\n", permissionNames));

        // Not cancelable, so the request cannot be left waiting: it ends only through OK or
        // Cancel.
        new AlertDialog.Builder(mContext).setCancelable(false)
            .setTitle(ResourceManager.getIdByName(mContext, "string", "title_dialog"))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    executor.execute();
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    executor.cancel();
                }
            })
            .show();
    }
}
