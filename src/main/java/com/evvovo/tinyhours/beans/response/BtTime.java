/*
 * Start and end stamps; the constructor takes start first, and the empty constructor leaves both
 * zero.
 */
package com.evvovo.tinyhours.beans.response;

public class BtTime {
    public BtTime() {
    }

    public BtTime(long btStartStamp, long btEndStamp) {
        this.btStartStamp = btStartStamp;
        this.btEndStamp = btEndStamp;
    }

    public long btStartStamp;
    public long btEndStamp;
}
