/*
 * Callbacks for a list of entries with a cache flag, or a failure message.
 */
package com.evvovo.tinyhours.Model;

import com.evvovo.tinyhours.beans.response.Entrys;

import java.util.List;

public interface EntryListView {
    void onEntryListSuccess(List<Entrys> jobArrayList, boolean fromCache);

    void onEntryListFailed(String message);
}
