/*
 * Callbacks for one loaded entry with its id, or a failure message.
 */
package com.evvovo.tinyhours.Model;

import com.evvovo.tinyhours.beans.response.Entrys;

public interface GetEntryDetailView {
    void onGetEntryDetailSuccess(Entrys entry, String entryId);

    void onGetEntryDetailFailed(String message);
}
