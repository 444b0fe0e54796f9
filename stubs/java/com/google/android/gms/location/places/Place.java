// Stand-in for Google Play services' Place: a picked place's position, name and address.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    private final LatLng latLng;
    private final CharSequence name;
    private final CharSequence address;

    public Place(LatLng latLng, CharSequence name, CharSequence address) {
        this.latLng = latLng;
        this.name = name;
        this.address = address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }
}
