/*
 * Tracks the device location by registering one listener with both the GPS and network providers
 * between start and stop. Each incoming fix is ranked by LocationQualifier.isBetterLocation
 * against the best fix so far, and only improvements are stored and passed to the single
 * registered callback. quick reads the providers' last known fixes without subscribing.
 * getLastKnownLocation returns the best fix this instance has collected.
 */
package nl.eldaza.androidlib.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import nl.eldaza.androidlib.OAApplication;

public class LocationFinder {
    /**
     * Fetched from OAApplication.APPLICATION_CONTEXT in the constructor, so that context must be
     * set before any LocationFinder is created.
     */
    private final LocationManager mLocationManager;

    private LocationFinderListener mListener;
    /**
     * Null until the first accepted update. It is kept after stop, so a listener set later still
     * gets it replayed.
     */
    private Location mCurrentBestLocation;

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            // The first fix is always accepted, because the comparison accepts anything when the
            // current best is null. Rejected fixes are dropped without notifying the listener.
            if (LocationQualifier.isBetterLocation(newLocation, mCurrentBestLocation)) {
                mCurrentBestLocation = newLocation;

                if (mListener != null) {
                    mListener.locationFinderDidFindLocation(newLocation);
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    public LocationFinder() {
        mLocationManager = (LocationManager) OAApplication.APPLICATION_CONTEXT.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A new non-null listener is immediately handed the current best fix, if there is one, so it
     * need not wait for the next update. Passing null detaches the callback.
     */
    public void setListener(LocationFinderListener listener) {
        mListener = listener;
        if (listener != null && mCurrentBestLocation != null) {
            listener.locationFinderDidFindLocation(mCurrentBestLocation);
        }
    }

    /**
     * Subscribes to both providers with a 10 second minimum interval and a 10 metre minimum
     * distance. Without location permission the SecurityException is printed and no updates
     * arrive.
     */
    public void start() {
        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000L, 10.0f, mLocationListener);
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000L, 10.0f, mLocationListener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * One removeUpdates call unregisters the shared listener from both providers.
     */
    public void stop() {
        try {
            mLocationManager.removeUpdates(mLocationListener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the GPS last known fix and falls back to the network one. Returns null when
     * permission is missing. The result does not touch the tracked best fix.
     */
    public Location quick() {
        try {
            if (mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null)
                return mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            else return mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public Location getLastKnownLocation() {
        return mCurrentBestLocation;
    }

    public interface LocationFinderListener {
        void locationFinderDidFindLocation(Location location);
    }
}
