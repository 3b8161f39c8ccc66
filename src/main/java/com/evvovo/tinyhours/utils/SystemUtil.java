package com.evvovo.tinyhours.utils;

import android.os.Build;

/** Device details for the feedback e-mail. */
public class SystemUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
