/*
 * Callbacks for whether deleting an entry succeeded or failed.
 */
package com.evvovo.tinyhours.Model;

public interface EntryDeleteView {
    void onEntryDelSuccess();

    void onEntryDelFailed(String message);
}
