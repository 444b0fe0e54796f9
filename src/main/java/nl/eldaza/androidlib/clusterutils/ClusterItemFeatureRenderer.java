/*
 * Draws features on a Google map through the map utils clustering renderer. Single features get a
 * category icon, a shortened name and a distance line, while clusters get an alert count and the
 * range of their distances. Any group of two or more features is drawn as a cluster. Markers of
 * single features are kept by feature id so callers can look one up with getMarkerForFeature, and
 * rendering a cluster drops the ids of the features it absorbs.
 */
package nl.eldaza.androidlib.clusterutils;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.models.Category;
import nl.eldaza.androidlib.models.collections.CategoryData;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.feature.FeatureClusterItem;
import nl.eldaza.androidlib.utils.BitmapTools;

public class ClusterItemFeatureRenderer extends DefaultClusterRenderer<FeatureClusterItem> {

    /**
     * Keyed by feature id; a later render of the same id replaces the earlier marker, and a render
     * inside a cluster removes it.
     */
    private HashMap<Integer, Marker> mMarkerMap;
    private Context mContext;

    public ClusterItemFeatureRenderer(Context context, GoogleMap map, ClusterManager<FeatureClusterItem> clusterManager) {
        super(context, map, clusterManager);
        mContext = context;
        mMarkerMap = new HashMap<>();
    }

    @Override
    protected void onBeforeClusterItemRendered(FeatureClusterItem item, MarkerOptions markerOptions) {
        Feature feature = item.getFeature();
        // The feature's category is found from its id; the icon depends on it and on whether the
        // Inbox still counts the feature as new.
        Category category = CategoryData.findOrCreateCategory(feature.getProperties().getCategory_id());
        boolean show_new = Inbox.getCurrent().isNew(feature);

        Bitmap icon = BitmapTools.getMapIcon(mContext, category, 0, show_new);
        String title = feature.getProperties().getName();
        // Names over 50 characters keep their first 46 plus three dots, 49 in all, so a
        // 60-character name becomes 49 characters.
        if (title.length() > 50) {
            title = title.substring(0, 46) + "...";
        }

        markerOptions
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                .snippet(item.getFeature().getProperties().getDistance() + " meter")
                .title(title);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<FeatureClusterItem> cluster, MarkerOptions markerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions);

        markerOptions.title(cluster.getSize() + " alerts");

        // Reached only for groups that shouldRenderAsCluster accepts, so there are at least two
        // items and get(0) exists; the first distance seeds both bounds before the loop widens
        // them.
        List<FeatureClusterItem> items = new ArrayList<>(cluster.getItems());
        int largest = items.get(0).getFeature().getProperties().getDistance();
        int smallest = largest;
        for (FeatureClusterItem clusterItem : cluster.getItems()) {
            // A feature drawn inside this cluster no longer has a marker of its own.
            mMarkerMap.remove(clusterItem.getFeature().getProperties().getId());
            int afstand = clusterItem.getFeature().getProperties().getDistance();
            if (afstand > largest) {
                largest = afstand;
            }
            if (afstand < smallest) {
                smallest = afstand;
            }
        }

        // Distances 80, 120 and 300 give "80 - 300 meter"; when every item has the same distance,
        // say 120, the range collapses to "120 meter".
        String snippet = smallest + " - " + largest + " meter";
        if (smallest == largest) {
            snippet = smallest + " meter";
        }

        markerOptions.snippet(snippet);
    }

    @Override
    protected void onClusterItemRendered(FeatureClusterItem item, Marker marker) {
        super.onClusterItemRendered(item, marker);
        mMarkerMap.put(item.getFeature().getProperties().getId(), marker);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<FeatureClusterItem> cluster) {
        // Two features already form a cluster; only a lone feature gets its own marker.
        return cluster.getSize() > 1;
    }

    /**
     * Returns null for a feature that has no marker of its own, such as one last drawn inside a
     * cluster.
     */
    public Marker getMarkerForFeature(Feature feature) {
        return mMarkerMap.get(feature.getProperties().getId());
    }
}
