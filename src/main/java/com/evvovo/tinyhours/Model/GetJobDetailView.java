/*
 * Callbacks for one loaded job, or a failure message.
 */
package com.evvovo.tinyhours.Model;

import com.evvovo.tinyhours.beans.response.Jobs;

public interface GetJobDetailView {
    void onGetJobDetailSuccess(Jobs job);

    void onGetJobDetailFailed(String message);
}
