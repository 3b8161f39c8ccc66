/* Stand-in for Firebase's Timestamp (no served jar holds it): a point in time in seconds. */
package com.google.firebase;

public final class Timestamp {
    private final long seconds;

    private Timestamp(long seconds) {
        this.seconds = seconds;
    }

    public static Timestamp now() {
        return new Timestamp(System.currentTimeMillis() / 1000);
    }

    public long getSeconds() {
        return seconds;
    }
}
