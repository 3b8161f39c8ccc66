package com.evvovo.tinyhours.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionManager {

    /** True when every permission in perms is granted. */
    public static boolean checkPermission(Context context, String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The same check for a Service or other non-Activity context. */
    public static boolean checkPermissionC(Context context, String[] perms) {
        return checkPermission(context, perms);
    }
}
