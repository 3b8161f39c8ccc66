/* Stand-in for the Google Maps SDK's OnMapReadyCallback (part of the MapFragment stand-in). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
