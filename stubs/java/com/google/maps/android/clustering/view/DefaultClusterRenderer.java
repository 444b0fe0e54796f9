// Stand-in for android-maps-utils' DefaultClusterRenderer: adds one plain marker per single item or cluster, synchronously, and remembers what each shows.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rebuilds every marker on each onClustersChanged call and keys each new marker to the item or
 * cluster it shows, so the two lookup methods can map a marker back to its data.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {

    private static final int MIN_CLUSTER_SIZE = 4;

    private final GoogleMap map;
    private final Map<Marker, T> markerItems = new HashMap<>();
    private final Map<Marker, Cluster<T>> markerClusters = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /** Replaces the markers of the previous call with new ones for these clusters. */
    public void onClustersChanged(List<Cluster<T>> clusters) {
        for (Marker marker : new ArrayList<>(markerItems.keySet())) {
            marker.remove();
        }
        for (Marker marker : new ArrayList<>(markerClusters.keySet())) {
            marker.remove();
        }
        markerItems.clear();
        markerClusters.clear();

        for (Cluster<T> cluster : clusters) {
            if (cluster.getSize() > 1 && shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                markerClusters.put(map.addMarker(options), cluster);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    Marker marker = map.addMarker(options);
                    markerItems.put(marker, item);
                    onClusterItemRendered(item, marker);
                }
            }
        }
    }

    /** Null when the marker does not show a single item. */
    public T getClusterItem(Marker marker) {
        return markerItems.get(marker);
    }

    /** Null when the marker does not show a cluster. */
    public Cluster<T> getCluster(Marker marker) {
        return markerClusters.get(marker);
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= MIN_CLUSTER_SIZE;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        if (item.getTitle() != null) {
            markerOptions.title(item.getTitle());
        }
        if (item.getSnippet() != null) {
            markerOptions.snippet(item.getSnippet());
        }
    }

    /**
     * Empty in this stub, so cluster markers keep the default pin, unlike the library version,
     * which gives them an icon showing the cluster's size.
     */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T item, Marker marker) {
    }
}
