/* Stand-in for the Google Maps SDK's CircleOptions (part of the GoogleMap stand-in). */
package com.google.android.gms.maps.model;

public final class CircleOptions {
    LatLng center;
    /**
     * An unset stroke colour stays 0 here; the SDK's CircleOptions defaults it to black.
     */
    int strokeColor;
    int fillColor;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public CircleOptions radius(double metres) {
        radius = metres;
        return this;
    }
}
