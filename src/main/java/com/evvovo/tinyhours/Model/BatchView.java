/*
 * Callbacks for the result of committing a Firestore write batch.
 */
package com.evvovo.tinyhours.Model;

import com.google.android.gms.tasks.Task;

public interface BatchView  {
    void onBatchSuccess(Task<Void> task);
    void onBatchFailed(String message);
}
