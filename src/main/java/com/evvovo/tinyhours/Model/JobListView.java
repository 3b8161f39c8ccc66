/*
 * Callbacks for a list of jobs with a cache flag, or a failure message.
 */
package com.evvovo.tinyhours.Model;

import com.evvovo.tinyhours.beans.response.Jobs;

import java.util.List;

public interface JobListView {
    void onJobListSuccess(List<Jobs> jobArrayList, boolean fromCache);

    void onJobListFailed(String message);
}
