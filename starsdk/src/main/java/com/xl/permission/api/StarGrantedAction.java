/*
 * Receives the granted permissions, prints a trace line, joins them with semicolons and hands the
 * single string to the listener's onGranted, in the same way as the denied action.
 */
package com.xl.permission.api;

import android.text.TextUtils;

import com.xl.permission.Action;
import com.xl.permission.listener.StarPermissionListener;

import java.util.List;

/**
 * <p>Grant permission execution.</p>
 */
class StarGrantedAction implements Action {
    final StarReqestPermission$1 outer;
    private final StarPermissionListener listener;

    StarGrantedAction(StarReqestPermission$1 o,StarPermissionListener listener) {
        outer = o;
        this.listener = listener;
    }

    @Override
    public void onAction(List<String> permissions) {
        System.out.println("StarReqestPermission====onGranted");
        // Joining ["a", "b"] gives "a;b", so a listener must split on ';' to get the individual
        // permissions back.
        String join = TextUtils.join(";", permissions.toArray(new String[permissions.size()]));
        if(listener!=null){
            listener.onGranted(join);
        }
    }
}
