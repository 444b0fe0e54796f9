// Stand-in for Google Play services' CameraUpdate: keeps the requested target, bounds and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final LatLngBounds bounds;
    private final Float zoom;
    private final int padding;

    CameraUpdate(LatLng target, LatLngBounds bounds, Float zoom, int padding) {
        this.target = target;
        this.bounds = bounds;
        this.zoom = zoom;
        this.padding = padding;
    }

    /** Null for a bounds update. */
    public LatLng getTarget() {
        return target;
    }

    /** Null unless made by newLatLngBounds. */
    public LatLngBounds getBounds() {
        return bounds;
    }

    /** Null when the update leaves the zoom alone. */
    public Float getZoom() {
        return zoom;
    }

    public int getPadding() {
        return padding;
    }
}
