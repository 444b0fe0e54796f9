// Stand-in for Google Play services' MapView (no map can be drawn here): a placeholder FrameLayout plus a GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(SupportMapFragment.PLACEHOLDER_COLOR);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(SupportMapFragment.PLACEHOLDER_COLOR);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(SupportMapFragment.PLACEHOLDER_COLOR);
    }

    /**
     * The options are ignored here, whereas Play services applies them to the map.
     */
    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        setBackgroundColor(SupportMapFragment.PLACEHOLDER_COLOR);
    }

    /** Delivered on the main looper. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /**
     * These lifecycle calls do nothing here, whereas Play services needs each one forwarded.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
