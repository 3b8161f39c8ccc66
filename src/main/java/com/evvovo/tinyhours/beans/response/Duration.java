/*
 * Hours and minutes as separate ints, stored unnormalised, so (1, 75) stays 1 and 75.
 */
package com.evvovo.tinyhours.beans.response;

public class Duration {
    public Duration() {
    }

    public Duration(int dur_hour, int dur_minute) {
        this.dur_hour = dur_hour;
        this.dur_minute = dur_minute;
    }

    public int dur_hour;
    public int dur_minute;
}
