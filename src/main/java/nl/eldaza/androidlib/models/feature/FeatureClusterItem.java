/*
 * Pairs a Feature with a fixed LatLng so a ClusterManager can place and group it on a map; title
 * and snippet are always null, so items supply no marker text.
 */
package nl.eldaza.androidlib.models.feature;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class FeatureClusterItem implements ClusterItem {
    private final LatLng mCoordinate;
    private final Feature mFeature;

    public FeatureClusterItem(Feature feature, LatLng coordinate) {
        mCoordinate = coordinate;
        mFeature = feature;
    }

    @Override
    public LatLng getPosition() {
        return mCoordinate;
    }

    public Feature getFeature() {
        return mFeature;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
