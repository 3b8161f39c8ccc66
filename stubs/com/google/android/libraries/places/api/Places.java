/* Stand-in for the Places SDK (a place search service that can't be had here): initialising only
 * records that it was done; the search itself is AutocompleteActivity's. */
package com.google.android.libraries.places.api;

import android.content.Context;

import java.util.Locale;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey, Locale locale) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
