/*
 * Two overloads of one grant check over permission names, given as varargs or as a list.
 */
package com.xl.permission.checker;

import android.content.Context;

import java.util.List;

/**
 * <p>Checks whether permissions are granted.</p>
 */
public interface PermissionChecker {
    boolean hasPermission(Context context, String... permissions);

    boolean hasPermission(Context context, List<String> permissions);
}
