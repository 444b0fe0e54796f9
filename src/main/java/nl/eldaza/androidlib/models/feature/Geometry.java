/*
 * Abstract base for map geometries built from a JSON object holding a type string and a
 * coordinates array. Subclasses parse the coordinates, report a center point and add themselves to
 * a GoogleMap and ClusterManager, returning a list of strings. CREATOR rebuilds a bare anonymous
 * subclass from a Parcel.
 */
package nl.eldaza.androidlib.models.feature;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;

public abstract class Geometry implements Parcelable {

    private String type;
    /**
     * Starts as an empty list, so getCoordinates returns null only after setCoordinates is given
     * null.
     */
    private List<Double> coordinates = new ArrayList();

    public Geometry() {
    }

    public Geometry(JsonObject geometry) {
        // handleCoordinates runs inside this constructor, before type is assigned and before any
        // subclass field initializers run, so overrides can rely only on the JSON argument.
        handleCoordinates(geometry.getAsJsonArray("coordinates"));
        this.type = geometry.get("type").getAsString();
    }

    protected abstract void handleCoordinates(JsonArray coordinates);

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Double> getCoordinates() {
        return this.coordinates;
    }

    public void setCoordinates(List<Double> coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads only the type string, matching writeToParcel; coordinates keep their empty default.
     */
    protected Geometry(Parcel in) {
        this.type = in.readString();

    }

    // Only the type is parcelled, so the unparcelled geometry has no shape of its own
    public static final Parcelable.Creator<Geometry> CREATOR = new Parcelable.Creator<Geometry>() {
        @Override
        public Geometry createFromParcel(Parcel in) {
            // addToMap and getCenterCoordinate both return null on this restored object, so
            // mapping code gets null from any geometry that came from a Parcel.
            return new Geometry(in) {
                @Override
                public ArrayList<String> addToMap(Feature feature, Context context, GoogleMap map, ClusterManager<FeatureClusterItem> clusterManager) {
                    return null;
                }

                @Override
                public LatLng getCenterCoordinate() {
                    return null;
                }

                @Override
                protected void handleCoordinates(JsonArray coordinates) {
                }
            };
        }

        @Override
        public Geometry[] newArray(int size) {
            return new Geometry[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
    }

    public abstract LatLng getCenterCoordinate();

    public abstract ArrayList<String> addToMap(Feature feature, Context context, GoogleMap map, ClusterManager<FeatureClusterItem> clusterManager);
}
