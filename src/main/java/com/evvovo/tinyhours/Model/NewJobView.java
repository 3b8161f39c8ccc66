/*
 * Callbacks for a created job's id and cache flag, or a failure.
 */
package com.evvovo.tinyhours.Model;

public interface NewJobView {
    void onNewJobSucess(String jobId,boolean fromCache);

    void onNewJobFail(String message);
}
