package com.evvovo.tinyhours.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Switches the launcher icon between the manifest's activity-aliases ".classic", ".modern" and
 * ".minimal" (all aimed at StartActivity): the chosen one is enabled, the others disabled.
 */
public class ChangeAppIconUtils {

    private static final String[] ICONS = {"classic", "modern", "minimal"};

    private final PackageManager mPackageManager;

    public ChangeAppIconUtils(PackageManager packageManager) {
        mPackageManager = packageManager;
    }

    /** icon is "" (classic), "modern" or "minimal". */
    public void setAppLauncherIcon(Context context, String icon) {
        String chosen = icon == null || icon.isEmpty() ? "classic" : icon;
        for (String name : ICONS) {
            mPackageManager.setComponentEnabledSetting(
                    new ComponentName(context.getPackageName(), context.getPackageName() + "." + name),
                    name.equals(chosen) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }
}
