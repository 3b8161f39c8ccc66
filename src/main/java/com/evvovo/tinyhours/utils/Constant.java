package com.evvovo.tinyhours.utils;

import android.Manifest;

/**
 * The runtime permission sets the screens check and request.
 */
public class Constant {

    /** Location, up to API 28 (request code 121). */
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /** Location with background location, API 29 and up (request code 131). */
    public static final String[] LOCATIONMore = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
    /** Everything the geofences need, up to API 28. */
    public static final String[] LOCATION_All = LOCATION;
    /** Everything the geofences need, API 29 and up. */
    public static final String[] LOCATIONMore_All = LOCATIONMore;
    /** API 33 and up (request code 141). */
    public static final String[] NOTIFICATION = {Manifest.permission.POST_NOTIFICATIONS};
    /** Exact reminders (request code 151). */
    public static final String[] ALARM = {Manifest.permission.SCHEDULE_EXACT_ALARM};
    /** Storage up to API 32 (request code 111). */
    public static final String[] PERMS_ARRAY = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** Images from API 33 (request code 111). */
    public static final String[] RW_ARRAY = {Manifest.permission.READ_MEDIA_IMAGES};
}
