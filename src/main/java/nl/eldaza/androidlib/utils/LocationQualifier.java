/*
 * Ranks a new location fix against the current best one by age, then accuracy and provider. It
 * also checks whether a single fix is recent and precise enough to use on its own.
 */
package nl.eldaza.androidlib.utils;

import android.location.Location;

import java.util.Date;

public class LocationQualifier {
    /**
     * 120000 milliseconds, the same unit as Location.getTime.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    private static boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Age decides first: a fix more than two minutes newer always wins, and one more than two
     * minutes older always loses. Inside that window a smaller accuracy radius wins. A newer fix
     * also wins if it is not less accurate, or if it comes from the same provider and is at most
     * 200 metres worse. Example: a fix 30 s newer from the same provider, at 150 m against 20 m,
     * gives a delta of 130 and is accepted.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null)
            return true;

        // Is new location fresher?
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Is new location more accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isMuchLessAccurate = accuracyDelta > 200;

        boolean sameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        // Decide for location to use
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isMuchLessAccurate && sameProvider) {
            return true;
        }
        return false;
    }

    /**
     * True only when the fix is less than two minutes old by the device clock and its accuracy
     * radius, truncated to whole metres, is below 100.
     */
    public static boolean locationQualifies(Location location) {
        /**
         * A horizontal accuracy larger than 100 metres is not considered to be precise enough.
         */
        boolean lastLocationIsRecent = new Date().getTime() - location.getTime() < TWO_MINUTES;
        boolean lastLocationIsAccurate = (int) location.getAccuracy() < 100;

        return lastLocationIsRecent && lastLocationIsAccurate;
    }
}
