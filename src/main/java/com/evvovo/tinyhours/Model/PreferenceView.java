/*
 * Callbacks for a loaded preferences list with a cache flag, or a failure message.
 */
package com.evvovo.tinyhours.Model;

import com.evvovo.tinyhours.beans.response.Preference;

import java.util.List;

public interface PreferenceView {
    void onGetPreferSucess(List<Preference> preferenceList, boolean fromCache);

    void onGetPreferFail(String message);
}
