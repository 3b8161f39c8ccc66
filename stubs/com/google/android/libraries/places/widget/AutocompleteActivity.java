/* Stand-in for the Places SDK's search screen (the place search service can't be had here): a
 * text field whose text is looked up with the platform's Geocoder; the first match is returned as
 * the place (RESULT_OK), no match as RESULT_ERROR with a Status, back as RESULT_CANCELED. Needs
 * its <activity> entry in the app's manifest. */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText query = new EditText(this);
        query.setHint("Search");
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setOnEditorActionListener((v, actionId, event) -> {
            search(query.getText().toString().trim());
            return true;
        });
        setContentView(query);
    }

    private void search(String text) {
        Intent result = new Intent();
        try {
            List<Address> found = text.isEmpty() ? null : new Geocoder(this).getFromLocationName(text, 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                result.putExtra(Autocomplete.NAME, a.getFeatureName() != null ? a.getFeatureName() : text);
                result.putExtra(Autocomplete.ADDRESS, a.getAddressLine(0) != null ? a.getAddressLine(0) : text);
                result.putExtra(Autocomplete.LAT, a.getLatitude());
                result.putExtra(Autocomplete.LNG, a.getLongitude());
                setResult(RESULT_OK, result);
                finish();
                return;
            }
            result.putExtra(Autocomplete.STATUS, new Status(13, "No place was found for \"" + text + "\"."));
        } catch (Exception e) {
            result.putExtra(Autocomplete.STATUS, new Status(13, "The place search failed: " + e.getMessage()));
        }
        setResult(RESULT_ERROR, result);
        finish();
    }
}
