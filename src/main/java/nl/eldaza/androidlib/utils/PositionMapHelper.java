/*
 * Draws one position on a Google map as a translucent filled circle of its radius, with a home
 * icon marker centred on it. It animates the camera to frame that area. The circle and marker are
 * created once, then moved or resized on later updates until clearMap drops them. Only the
 * position goes into a Parcel; the map and context do not. A restored instance therefore needs
 * updateMapAndPosition before it can draw.
 */
package nl.eldaza.androidlib.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.models.position.Position;

public class PositionMapHelper implements Parcelable {

    /**
     * Protected so subclasses draw on the same map with the same context.
     */
    protected GoogleMap map;
    protected Position position;
    protected Context context;

    /**
     * Handles to the drawn overlays. Null means not drawn yet or cleared, which makes the next
     * update create new ones.
     */
    private Circle circle;
    private Marker marker;

    public PositionMapHelper(Context context, GoogleMap googleMap) {
        this.context = context;
        map = googleMap;
    }

    /**
     * map.clear removes every overlay, so the handles must be reset too. Otherwise later updates
     * would move shapes that are no longer on the map.
     */
    public void clearMap() {
        map.clear();
        circle = null;
        marker = null;
    }

    /**
     * A null position is stored but draws nothing and moves no camera; overlays already drawn stay
     * where they are.
     */
    public void updatePosition(Position position) {
        // Always update the position (for clearing purposes)
        this.position = position;

        if (position == null) return;

        addCircleToMap();
        addMarkerToMap();
        zoomMapToPosition();
    }

    /**
     * Ignored until a circle exists. The camera reframes around the marker, which updatePosition
     * always adds together with the circle.
     */
    public void updateRadius(int newRadius) {
        if (circle == null) return;

        circle.setRadius(newRadius);
        zoomMapToPositionWithRadius(map, marker.getPosition(), newRadius);
    }

    private void addCircleToMap() {
        if (circle == null) {
            Log.d("OA", "adding circle");
            // An alpha of 50 out of 255 gives roughly 20 percent opacity, and stroke width 0
            // leaves only the fill.
            int circleColor = Constants.primaryColorWithAlpha(context, 50);
            CircleOptions circleOptions = new CircleOptions()
                    .center(position.getLatLng())
                    .radius(position.getRadius())
                    .fillColor(circleColor)
                    .strokeWidth(0);
            circle = map.addCircle(circleOptions);
        } else {
            circle.setCenter(position.getLatLng());
            circle.setRadius(position.getRadius());
        }
    }

    private void addMarkerToMap() {
        if (marker == null) {
            BitmapDescriptor iconPosition = BitmapDescriptorFactory.fromResource(R.drawable.ic_home);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(position.getLatLng())
                    .icon(iconPosition)
                    .anchor(0.5f, 0.5f);
            marker = map.addMarker(markerOptions);
        } else {
            marker.setPosition(position.getLatLng());
        }
    }

    private void zoomMapToPosition() {
        zoomMapToPositionWithRadius(map, position.getLatLng(), position.getRadius());
    }

    /**
     * Offsets the centre by twice the radius at bearings 90, 180, 270 and 0, and builds the bounds
     * that span those four points. For example, a 500 m radius gives points 1000 m away, so the
     * box is about 2000 m across with the circle filling half of it.
     */
    public static LatLngBounds latLngBoundsForPositionAndRadius(LatLng coordinates, int radius) {
        LatLng eastLocation = SphericalUtil.computeOffset(coordinates, radius * 2, 90);
        LatLng southLocation = SphericalUtil.computeOffset(coordinates, radius * 2, 180);
        LatLng westLocation = SphericalUtil.computeOffset(coordinates, radius * 2, 270);
        LatLng northLocation = SphericalUtil.computeOffset(coordinates, radius * 2, 0);
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(eastLocation)
                .include(southLocation)
                .include(westLocation)
                .include(northLocation)
                .build();
        return bounds;
    }

    public static void zoomMapToPositionWithRadius(GoogleMap map, LatLng coordinates, int radius) {
        LatLngBounds bounds = latLngBoundsForPositionAndRadius(coordinates, radius);
        // Leaves 50 pixels of padding between the bounds and the map edges.
        CameraUpdate zoom = CameraUpdateFactory.newLatLngBounds(bounds, 50);
        map.animateCamera(zoom);
    }

    // Parcelable
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the position is written; the map, context and overlay handles are runtime objects.
        dest.writeParcelable(this.position, flags);
    }

    protected PositionMapHelper(Parcel in) {
        // Position's class loader is needed to read back its Parcelable. The map, context and
        // overlays stay null until updateMapAndPosition supplies them.
        this.position = in.readParcelable(Position.class.getClassLoader());
    }

    public static final Parcelable.Creator<PositionMapHelper> CREATOR = new Parcelable.Creator<PositionMapHelper>() {
        @Override
        public PositionMapHelper createFromParcel(Parcel source) {
            return new PositionMapHelper(source);
        }

        @Override
        public PositionMapHelper[] newArray(int size) {
            return new PositionMapHelper[size];
        }
    };

    /**
     * Adopts a new map, clears it, and redraws the circle and marker for the given position
     * without moving the camera. A null position leaves the map empty.
     */
    public void updateMapAndPosition(GoogleMap googleMap, Position position) {
        map = googleMap;
        map.clear();
        clearMap();
        this.position = position;
        if (position == null) return;
        addCircleToMap();
        addMarkerToMap();
    }
}
