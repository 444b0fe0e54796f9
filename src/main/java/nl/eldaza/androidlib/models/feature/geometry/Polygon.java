/*
 * Represents a polygon with an outer ring and zero or more holes, parsed from a JSON array of
 * rings where the first ring is the outline and each later ring becomes a Hole. addToMap always
 * draws the shape with the options from getPolygon, which fill it with a translucent version of
 * the category color, and it also adds a cluster item when a cluster manager is given. The center
 * is the middle of the outline's bounding box. Parcelling writes the Geometry part, then a flag
 * and list for the outline, then the same for the holes.
 */
package nl.eldaza.androidlib.models.feature.geometry;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.models.collections.CategoryData;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.feature.FeatureClusterItem;
import nl.eldaza.androidlib.models.feature.Geometry;

public class Polygon extends Geometry implements Parcelable {
    private ArrayList<LatLng> coordinates;
    private ArrayList<Hole> holes;

    public Polygon(JsonObject geometryObject) {
        super(geometryObject);
    }

    public Polygon() {
    }

    @Override
    protected void handleCoordinates(JsonArray coordinatesArray) {
        // An empty rings array gives capacity -1, which ArrayList rejects with
        // IllegalArgumentException; a single ring gives an empty holes list.
        ArrayList<Hole> holes = new ArrayList<>(coordinatesArray.size() - 1);
        for (int c = 1; c < coordinatesArray.size(); c++) {
            ArrayList<LatLng> coordinates = polygonFromPoints(
                    coordinatesArray.get(c).getAsJsonArray()
            );
            holes.add(new Hole(coordinates));
        }
        this.holes = holes;
        // The outline is index 0, so with three rings it comes from ring 0 and the holes come from
        // rings 1 and 2.
        this.coordinates = polygonFromPoints(coordinatesArray.get(0).getAsJsonArray());
    }

    @Override
    public ArrayList<String> addToMap(
            Feature feature,
            Context context,
            GoogleMap map,
            ClusterManager<FeatureClusterItem> clusterManager
    ) {
        com.google.android.gms.maps.model.Polygon polygon =
                map.addPolygon(getPolygon(context, feature));
        // Unlike Point, a polygon is drawn even when clustered, so the returned list always holds
        // exactly one id.
        if (clusterManager != null) {
            FeatureClusterItem clusterItem = new FeatureClusterItem(feature, getCenterCoordinate());
            clusterManager.addItem(clusterItem);
        }
        ArrayList<String> ids = new ArrayList<>();
        ids.add("polygon" + polygon.getId());
        return ids;
    }

    @Override
    public LatLng getCenterCoordinate() {
        // Takes the middle of the outline's bounding box, not its area centroid: corners (0,0),
        // (0,2), (2,0), (2,2) give (1,1), and holes are ignored.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng coordinate : coordinates) {
            builder.include(coordinate);
        }

        return builder.build().getCenter();
    }

    /**
     * Converts one JSON ring of [longitude, latitude] pairs to LatLng values, keeping ring order.
     */
    static private ArrayList<LatLng> polygonFromPoints(JsonArray coordinatesArray) {
        ArrayList<LatLng> coordinates = new ArrayList<>();
        for (int c = 0; c < coordinatesArray.size(); c++) {
            JsonArray coordinatesPoint = coordinatesArray.get(c).getAsJsonArray();
            coordinates.add(new LatLng(
                    coordinatesPoint.get(1).getAsDouble(),
                    coordinatesPoint.get(0).getAsDouble()
            ));
        }

        return coordinates;
    }

    public PolygonOptions getPolygon(Context context, Feature feature) {
        PolygonOptions options = new PolygonOptions();
        options.addAll(coordinates);

        for (Hole hole : holes) {
            options.addHole(hole.getCoordinates());
        }

        // Category color with a fixed alpha prefix
        int color = Color.parseColor(CategoryData
                .findOrCreateCategory(feature.getProperties().getCategory_id())
                .getColor().replace("#", "#55"));

        // The color string has # replaced by #55, so a category color #FF0000 becomes #55FF0000,
        // an ARGB value with that alpha byte and the same RGB.
        options.fillColor(color);
        options.strokeColor(Color.BLACK);
        // Stroke width comes from a dimension resource, which getDimension returns in pixels.
        options.strokeWidth(context.getResources().getDimension(R.dimen.circle_stroke_width));

        return options;
    }

    /**
     * Reads the type, the coordinates flag and list, then the holes flag and list, in
     * writeToParcel's order.
     */
    protected Polygon(Parcel in) {
        super(in);
        if (in.readByte() == 0x01) {
            coordinates = new ArrayList<LatLng>();
            in.readList(coordinates, LatLng.class.getClassLoader());
        } else {
            coordinates = null;
        }
        if (in.readByte() == 0x01) {
            holes = new ArrayList<Hole>();
            in.readList(holes, Hole.class.getClassLoader());
        } else {
            holes = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each flag byte lets the reader restore null separately from an empty list.
        if (coordinates == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(coordinates);
        }
        if (holes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(holes);
        }
    }

    @SuppressWarnings("unused")
    public static final Creator<Polygon> CREATOR = new Creator<Polygon>() {
        @Override
        public Polygon createFromParcel(Parcel in) {
            return new Polygon(in);
        }

        @Override
        public Polygon[] newArray(int size) {
            return new Polygon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
