/*
 * Implements Geometry for a feature with no shape: it ignores coordinates, adds nothing to the map
 * and returns an empty id list, and reports (0, 0) as its center. Its Parcel form is empty, and
 * neither side calls the Geometry parcelling methods, so writing and reading stay in step at zero
 * bytes.
 */
package nl.eldaza.androidlib.models.feature.geometry;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;

import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.feature.FeatureClusterItem;
import nl.eldaza.androidlib.models.feature.Geometry;

public class None extends Geometry implements Parcelable {
    public None() {
    }

    @Override
    protected void handleCoordinates(JsonArray coordinates) {

    }

    @Override
    public ArrayList<String> addToMap(
            Feature feature,
            Context context,
            GoogleMap map,
            ClusterManager<FeatureClusterItem> clusterManager
    ) {
        // Returns a fresh list on each call, so callers may add to it.
        return new ArrayList<>();
    }

    @Override
    public LatLng getCenterCoordinate() {
        // Callers that center on this geometry get latitude 0, longitude 0, not null.
        return new LatLng(0, 0);
    }

    protected None(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @SuppressWarnings("unused")
    public static final Creator<None> CREATOR = new Creator<None>() {
        @Override
        public None createFromParcel(Parcel in) {
            return new None(in);
        }

        @Override
        public None[] newArray(int size) {
            return new None[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
