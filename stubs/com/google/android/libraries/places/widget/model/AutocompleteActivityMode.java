/* Stand-in for the Places SDK's AutocompleteActivityMode (part of the Autocomplete stand-in). */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}
