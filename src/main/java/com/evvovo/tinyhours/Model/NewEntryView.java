/*
 * Callbacks for a created entry's id and cache flag, or a failure.
 */
package com.evvovo.tinyhours.Model;

public interface NewEntryView {
    void onNewEntrySucess(String entryId, boolean fromCache);

    void onNewEntryFail(String message);
}
