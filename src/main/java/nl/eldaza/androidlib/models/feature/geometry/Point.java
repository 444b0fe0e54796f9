/*
 * Represents a single map position parsed from a JSON coordinate pair. addToMap either hands the
 * feature to a cluster manager or, without one, draws a marker whose icon comes from the feature's
 * category and inbox state and whose title and distance snippet come from getMarker. MultiPoint
 * builds Points through the no-argument constructor and handleCoordinates, and parcelling writes
 * the Geometry part, then the LatLng as one value.
 */
package nl.eldaza.androidlib.models.feature.geometry;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;

import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.models.collections.CategoryData;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.feature.FeatureClusterItem;
import nl.eldaza.androidlib.models.feature.Geometry;
import nl.eldaza.androidlib.utils.BitmapTools;

public class Point extends Geometry implements Parcelable {
    private LatLng coordinates;

    public Point(JsonObject geometryObject) {
        super(geometryObject);
    }

    public Point() {
    }

    @Override
    protected void handleCoordinates(JsonArray coordinates) {
        // The JSON pair holds longitude first, so index 1 becomes latitude: [4.9, 52.3] gives
        // LatLng(52.3, 4.9).
        this.coordinates = new LatLng(
                coordinates.get(1).getAsDouble(),
                coordinates.get(0).getAsDouble()
        );
    }

    private MarkerOptions getMarker(Bitmap icon, Feature feature) {
        String title = feature.getProperties().getName();
        // Names over 50 characters are cut to 46 plus "...", so a 60-character name becomes 49
        // characters.
        if (title.length() > 50) {
            title = title.substring(0, 46) + "...";
        }

        // The snippet is the feature's distance followed by " meter", so a distance of 120 shows
        // "120 meter".
        MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                .position(coordinates)
                .snippet(feature.getProperties().getDistance() + " meter")
                .title(title);
        return options;
    }

    @Override
    public ArrayList<String> addToMap(
            Feature feature,
            Context context,
            GoogleMap map,
            ClusterManager<FeatureClusterItem> clusterManager
    ) {
        // In the clustered path no marker is created here, so there is no id to return and the
        // list is empty.
        if (clusterManager != null) {
            FeatureClusterItem clusterItem = new FeatureClusterItem(feature, getCenterCoordinate());
            clusterManager.addItem(clusterItem);
            return new ArrayList<>();
        } else {
            // The icon depends on the feature's category, found or created by id, and on whether
            // the current Inbox marks the feature as new.
            Marker marker = map.addMarker(getMarker(
                    BitmapTools.getMapIcon(
                            context,
                            CategoryData
                                    .findOrCreateCategory(feature.getProperties().getCategory_id()),
                            0,
                            Inbox.getCurrent().isNew(feature)
                    ),
                    feature
            ));
            ArrayList<String> ids = new ArrayList<>();
            // Prefixes the marker id with "point", as Polygon prefixes its ids with "polygon".
            ids.add("point" + marker.getId());
            return ids;
        }
    }

    @Override
    public LatLng getCenterCoordinate() {
        // Null for a Point made with the no-argument constructor until handleCoordinates runs.
        return coordinates;
    }

    /**
     * Reads the type, then the single value writeToParcel writes; readValue also restores null
     * coordinates.
     */
    protected Point(Parcel in) {
        super(in);
        coordinates = (LatLng) in.readValue(LatLng.class.getClassLoader());
    }

    public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(coordinates);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
