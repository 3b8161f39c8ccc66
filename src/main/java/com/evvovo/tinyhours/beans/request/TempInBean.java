/*
 * Holds a job id, empty by default, and a change flag, false by default.
 */
package com.evvovo.tinyhours.beans.request;

public class TempInBean {
    public String jobId = "";
    public boolean isBtChange = false;
}
