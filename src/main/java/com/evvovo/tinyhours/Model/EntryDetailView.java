/*
 * Callbacks for an entry screen: loading one entry with a job id string, then the outcome of an
 * update (with a cache flag) or of a delete.
 */
package com.evvovo.tinyhours.Model;

import com.evvovo.tinyhours.beans.response.Entrys;

public interface EntryDetailView {

    void onEntryDetailSuccess(Entrys entry, String jobIds);

    void onEntryDetailFailed(String message);

    void onEntryUpdateSuccess(boolean fromcache);

    void onEntryUpdateFailed(String message);

    void onEntryDeleteSuccess();

    void onEntryDeleteFailed(String message);

}
