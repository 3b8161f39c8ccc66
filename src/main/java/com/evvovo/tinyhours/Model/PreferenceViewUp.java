/*
 * Callbacks for whether updating preferences succeeded or failed.
 */
package com.evvovo.tinyhours.Model;

public interface PreferenceViewUp {

    void onUpdatePreferSucess();

    void onUpdatePreferFail(String message);
}
