// Stand-in for Google Play services' Polygon: keeps its options' points and holes.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final String id;
    private final List<LatLng> points;
    private final List<List<LatLng>> holes;

    public Polygon(String id, PolygonOptions options) {
        this.id = id;
        this.points = new ArrayList<>(options.getPoints());
        this.holes = new ArrayList<>(options.getHoles());
    }

    public String getId() {
        return id;
    }

    /**
     * Gives the live list; the library's Polygon returns a copy.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public List<List<LatLng>> getHoles() {
        return holes;
    }
}
