/*
 * Callbacks for a preferences load: the list plus a cache flag, or a failure message.
 */
package com.evvovo.tinyhours.Model;

import com.evvovo.tinyhours.beans.response.Preference;

import java.util.List;

public interface DelPreferenceView {
    void onGetPreferSucessDel(List<Preference> preferenceArrayList, boolean fromCache);

    void onGetPreferFailDel(String message);
}
