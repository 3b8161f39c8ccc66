package com.evvovo.tinyhours.utils;

/** Guards against double taps. */
public class ClickUtils {

    private static final long MIN_DELAY_TIME = 500;
    private static long lastClickTime;

    /** True when the previous call was less than half a second ago. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_DELAY_TIME;
        lastClickTime = now;
        return fast;
    }
}
