// Stand-in for Google Play services' PlacePicker (the picker UI cannot run here): build() gives an ACTION_PICK_PLACE Intent; getPlace() reads the double extras EXTRA_LATITUDE/EXTRA_LONGITUDE and string extras EXTRA_NAME/EXTRA_ADDRESS.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_LATITUDE = "com.google.android.gms.location.places.ui.EXTRA_LATITUDE";
    public static final String EXTRA_LONGITUDE = "com.google.android.gms.location.places.ui.EXTRA_LONGITUDE";
    public static final String EXTRA_NAME = "com.google.android.gms.location.places.ui.EXTRA_NAME";
    public static final String EXTRA_ADDRESS = "com.google.android.gms.location.places.ui.EXTRA_ADDRESS";

    public static class IntentBuilder {

        public IntentBuilder() {
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }

    /** Null when the intent is null or lacks either coordinate extra. */
    public static Place getPlace(Context context, Intent data) {
        if (data == null || !data.hasExtra(EXTRA_LATITUDE) || !data.hasExtra(EXTRA_LONGITUDE)) {
            return null;
        }
        LatLng latLng = new LatLng(
                data.getDoubleExtra(EXTRA_LATITUDE, 0),
                data.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new Place(latLng, data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_ADDRESS));
    }
}
