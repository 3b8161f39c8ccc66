/* Stand-in for the Google Maps SDK's Circle (part of the GoogleMap stand-in, which keeps its
 * circles but draws none). */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> map;
    private final CircleOptions options;

    public Circle(List<Circle> map, CircleOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
