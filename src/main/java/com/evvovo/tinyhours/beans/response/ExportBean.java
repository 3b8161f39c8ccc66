/*
 * Mutable holder that pairs an export count with the moment counting began; both stay at zero
 * until their setters run.
 */
package com.evvovo.tinyhours.beans.response;

//exports counted since startTime (millis, 0 = none yet)
public class ExportBean {

    private int count;
    private long startTime;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
