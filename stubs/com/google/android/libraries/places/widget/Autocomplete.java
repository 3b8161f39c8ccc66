/* Stand-in for the Places SDK's Autocomplete (part of the Places stand-in): builds the intent that
 * opens AutocompleteActivity and reads its result back. */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    static final String NAME = "place_name", ADDRESS = "place_address", LAT = "place_lat", LNG = "place_lng", STATUS = "status";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        // The place id is always null here, unlike the SDK's, which returns one.
        return new Place(null, intent.getStringExtra(NAME), intent.getStringExtra(ADDRESS),
                new LatLng(intent.getDoubleExtra(LAT, 0), intent.getDoubleExtra(LNG, 0)));
    }

    public static Status getStatusFromIntent(Intent intent) {
        return intent.getParcelableExtra(STATUS);
    }

    public static class IntentBuilder {
        /**
         * Mode and fields are ignored here, unlike the SDK, which uses both.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }
}
