// Stand-in for Google Play services' BitmapDescriptor: keeps the bitmap or resource id it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Null when made from a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** 0 when made from a bitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
