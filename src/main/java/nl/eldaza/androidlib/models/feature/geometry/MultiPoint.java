/*
 * Represents a geometry made of several points, each a Point built from one coordinate pair of the
 * JSON array. Map drawing and the center both delegate to those Points: addToMap passes the
 * feature, map and cluster manager to each one and merges the returned ids, and
 * getCenterCoordinate reuses the first point. Parcelling writes the Geometry part first, then a
 * flag byte and the list.
 */
package nl.eldaza.androidlib.models.feature.geometry;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;

import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.feature.FeatureClusterItem;
import nl.eldaza.androidlib.models.feature.Geometry;

public class MultiPoint extends Geometry implements Parcelable {
    /**
     * Null until handleCoordinates runs, or after reading a Parcel whose flag byte is 0x00.
     */
    private ArrayList<Point> points;

    public MultiPoint(JsonObject geometryObject) {
        super(geometryObject);
    }

    @Override
    protected void handleCoordinates(JsonArray coordinates) {
        // Builds into a local list and assigns it at the end, so the field is replaced only once
        // every pair has parsed.
        ArrayList<Point> points = new ArrayList<Point>();
        for (int p = 0; p < coordinates.size(); p++) {
            Point point = new Point();
            point.handleCoordinates(coordinates.get(p).getAsJsonArray());
            points.add(point);
        }

        this.points = points;
    }

    @Override
    public ArrayList<String> addToMap(
            Feature feature,
            Context context,
            GoogleMap map,
            ClusterManager<FeatureClusterItem> clusterManager
    ) {
        ArrayList<String> ids = new ArrayList<>();
        // Points added through a cluster manager return no ids, so the merged list can be shorter
        // than points.
        for (Point point : points) {
            ids.addAll(point.addToMap(feature, context, map, clusterManager));
        }

        return ids;
    }

    @Override
    public LatLng getCenterCoordinate() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return points.get(0).getCenterCoordinate();
    }

    /**
     * Reads the type, the flag byte, then the list, mirroring writeToParcel. Point's class loader
     * is needed to recreate the elements.
     */
    protected MultiPoint(Parcel in) {
        super(in);
        if (in.readByte() == 0x01) {
            points = new ArrayList<Point>();
            in.readList(points, Point.class.getClassLoader());
        } else {
            points = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (points == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(points);
        }
    }

    @SuppressWarnings("unused")
    public static final Creator<MultiPoint> CREATOR = new Creator<MultiPoint>() {
        @Override
        public MultiPoint createFromParcel(Parcel in) {
            return new MultiPoint(in);
        }

        @Override
        public MultiPoint[] newArray(int size) {
            return new MultiPoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
