// Stand-in for android-maps-utils' ClusterManager: groups nearby items at the map's zoom (default 14) and routes marker clicks back to their item or cluster.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    /** Items closer than this many pixels (256-pixel world tile at zoom 0) share a cluster. */
    private static final double CLUSTER_DISTANCE_PX = 100;
    private static final float DEFAULT_ZOOM = 14f;

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;

    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private OnClusterItemInfoWindowClickListener<T> itemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItem(T item) {
        items.add(item);
    }

    /** Groups the items and renders the groups, synchronously. */
    public void cluster() {
        Float mapZoom = map.getCameraZoom();
        // With no zoom recorded, zoom 14 is used, where the library reads the live camera. At zoom
        // 14 the world is 256 * 2^14 = 4,194,304 px wide, so 100 px spans about 0.0086 degrees of
        // longitude.
        double scale = 256 * Math.pow(2, mapZoom != null ? mapZoom : DEFAULT_ZOOM);

        List<Cluster<T>> clusters = new ArrayList<>();
        boolean[] taken = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            if (taken[i]) continue;
            double[] seed = toPixels(items.get(i).getPosition(), scale);
            List<T> group = new ArrayList<>();
            for (int j = i; j < items.size(); j++) {
                if (taken[j]) continue;
                double[] p = toPixels(items.get(j).getPosition(), scale);
                // Each group is a circle around its first untaken item and never gives items back,
                // whereas the library's default algorithm searches a square and moves an item to a
                // nearer cluster.
                if (Math.hypot(p[0] - seed[0], p[1] - seed[1]) <= CLUSTER_DISTANCE_PX) {
                    taken[j] = true;
                    group.add(items.get(j));
                }
            }
            clusters.add(new Group<>(group));
        }
        renderer.onClustersChanged(clusters);
    }

    /** Web Mercator pixel coordinates for a world of the given width. */
    private static double[] toPixels(LatLng position, double worldSize) {
        double x = (position.longitude / 360.0 + 0.5) * worldSize;
        double sin = Math.sin(Math.toRadians(position.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new double[] {x, y};
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        if (item != null) {
            return itemClickListener != null && itemClickListener.onClusterItemClick(item);
        }
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        if (item != null) {
            if (itemInfoWindowClickListener != null) {
                itemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
            }
            return;
        }
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null && clusterInfoWindowClickListener != null) {
            clusterInfoWindowClickListener.onClusterInfoWindowClick(cluster);
        }
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        clusterInfoWindowClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        itemInfoWindowClickListener = listener;
    }

    /** A fixed group of items positioned at their average coordinate. */
    private static class Group<T extends ClusterItem> implements Cluster<T> {
        private final List<T> members;
        private final LatLng position;

        Group(List<T> members) {
            this.members = Collections.unmodifiableList(members);
            double lat = 0;
            double lng = 0;
            for (T member : members) {
                lat += member.getPosition().latitude;
                lng += member.getPosition().longitude;
            }
            // This is the mean of the members' coordinates, whereas the library's default
            // algorithm places a cluster at its seeding item.
            this.position = new LatLng(lat / members.size(), lng / members.size());
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return members;
        }

        @Override
        public int getSize() {
            return members.size();
        }
    }
}
