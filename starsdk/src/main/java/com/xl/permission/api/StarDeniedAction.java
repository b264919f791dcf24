/*
 * Receives the permissions the user refused, prints a trace line, joins them into one
 * semicolon-separated string and passes that string to the listener's onDenied.
 */
package com.xl.permission.api;

import android.text.TextUtils;

import com.xl.permission.Action;
import com.xl.permission.listener.StarPermissionListener;

import java.util.List;

/**
 * <p>Denied permission execute.</p>
 */
class StarDeniedAction implements Action {
    final StarReqestPermission$1 outer;
    private final StarPermissionListener listener;

    StarDeniedAction(StarReqestPermission$1 o,StarPermissionListener listener) {
        outer = o;
        this.listener = listener;
    }

    @Override
    public void onAction(List<String> permissions){
        System.out.println("StarReqestPermission====onDenied");
        // For example ["a", "b"] becomes "a;b", and an empty list becomes an empty string.
        String join = TextUtils.join(";", permissions.toArray(new String[permissions.size()]));
        // With no listener, the denial is only printed.
        if(listener!=null){
            listener.onDenied(join);
        }
    }
}
