/*
 * Callbacks for a job screen: loading a job, updating it (with a cache flag) or deleting it.
 */
package com.evvovo.tinyhours.Model;

import com.evvovo.tinyhours.beans.response.Jobs;

public interface JobDetailView {
    void onJobDetailSuccess(Jobs job);

    void onJobDetailFailed(String message);

    void onJobUpdateSuccess(boolean fromcache);

    void onJobUpdateFailed(String message);

    void onJobDeleteSuccess();

    void onJobDeleteFailed(String message);
    
}
