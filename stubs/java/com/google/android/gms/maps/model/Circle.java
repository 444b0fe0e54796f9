// Stand-in for Google Play services' Circle: keeps its centre and radius.
package com.google.android.gms.maps.model;

public final class Circle {

    private final String id;
    private LatLng center;
    private double radius;

    public Circle(String id, CircleOptions options) {
        this.id = id;
        this.center = options.getCenter();
        this.radius = options.getRadius();
    }

    public String getId() {
        return id;
    }

    public LatLng getCenter() {
        return center;
    }

    /**
     * Only stores the centre; the library's Circle also moves the drawn circle on the map.
     */
    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
