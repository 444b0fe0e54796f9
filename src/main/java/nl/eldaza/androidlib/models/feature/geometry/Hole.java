/*
 * Wraps one inner ring of a polygon as a list of LatLng points so that Polygon can parcel its
 * holes. Parcelling writes a flag byte, either 0x01 followed by the list or 0x00 alone for a null
 * list, and the Parcel constructor reads the same flag to restore either case.
 */
package nl.eldaza.androidlib.models.feature.geometry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Hole implements Parcelable {

    private ArrayList<LatLng> coordinates;

    /**
     * Stores the given list itself, so later changes by the caller show through getCoordinates.
     */
    public Hole(ArrayList<LatLng> coordinates) {
        this.coordinates = coordinates;
    }

    public ArrayList<LatLng> getCoordinates() {
        return coordinates;
    }

    protected Hole(Parcel in) {
        if (in.readByte() == 0x01) {
            coordinates = new ArrayList<LatLng>();
            in.readList(coordinates, LatLng.class.getClassLoader());
        } else {
            coordinates = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (coordinates == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(coordinates);
        }
    }

    @SuppressWarnings("unused")
    public static final Creator<Hole> CREATOR = new Creator<Hole>() {
        @Override
        public Hole createFromParcel(Parcel in) {
            return new Hole(in);
        }

        @Override
        public Hole[] newArray(int size) {
            return new Hole[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
