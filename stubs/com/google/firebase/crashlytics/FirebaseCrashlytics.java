/* Stand-in for Firebase Crashlytics: the served library needs a Firebase project's configuration,
 * which this project has none of, so this one only logs what it is told. */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.i("FirebaseCrashlytics", "collection enabled: " + enabled);
    }

    public void setUserId(String id) {
        Log.i("FirebaseCrashlytics", "user id: " + id);
    }
}
