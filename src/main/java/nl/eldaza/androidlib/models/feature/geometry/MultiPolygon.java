/*
 * Represents a geometry of several polygons, each a Polygon built from one entry of the JSON
 * coordinates array. addToMap draws every polygon through Polygon.addToMap and concatenates their
 * ids, one per polygon, and getCenterCoordinate uses the first polygon's bounding-box center
 * rather than one covering all of them. Parcelling writes the Geometry part, then a flag byte and
 * the polygon list.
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

public class MultiPolygon extends Geometry implements Parcelable {
    private ArrayList<Polygon> polygons;

    public MultiPolygon(JsonObject geometryObject) {
        super(geometryObject);
    }

    @Override
    protected void handleCoordinates(JsonArray coordinates) {
        // Each entry is itself an array of rings, handed whole to Polygon.handleCoordinates; the
        // field is assigned only after all entries parse.
        ArrayList<Polygon> polygons = new ArrayList<Polygon>();
        for (int p = 0; p < coordinates.size(); p++) {
            Polygon polygon = new Polygon();
            polygon.handleCoordinates(coordinates.get(p).getAsJsonArray());
            polygons.add(polygon);
        }

        this.polygons = polygons;
    }

    @Override
    public ArrayList<String> addToMap(
            Feature feature,
            Context context,
            GoogleMap map,
            ClusterManager<FeatureClusterItem> clusterManager
    ) {
        ArrayList<String> ids = new ArrayList<>();
        // With a cluster manager, each polygon is still drawn and also adds its own cluster item,
        // so one feature yields one cluster item per polygon.
        for (Polygon polygon : polygons) {
            ids.addAll(polygon.addToMap(feature, context, map, clusterManager));
        }

        return ids;
    }

    @Override
    public LatLng getCenterCoordinate() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return polygons.get(0).getCenterCoordinate();
    }

    /**
     * Reads the type, the flag byte, then the list, mirroring writeToParcel.
     */
    protected MultiPolygon(Parcel in) {
        super(in);
        if (in.readByte() == 0x01) {
            polygons = new ArrayList<Polygon>();
            in.readList(polygons, Polygon.class.getClassLoader());
        } else {
            polygons = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag byte lets the constructor tell a null list from an empty one.
        if (polygons == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(polygons);
        }
    }

    @SuppressWarnings("unused")
    public static final Creator<MultiPolygon> CREATOR = new Creator<MultiPolygon>() {
        @Override
        public MultiPolygon createFromParcel(Parcel in) {
            return new MultiPolygon(in);
        }

        @Override
        public MultiPolygon[] newArray(int size) {
            return new MultiPolygon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
