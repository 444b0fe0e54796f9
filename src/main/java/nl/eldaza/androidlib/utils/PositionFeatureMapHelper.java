/*
 * Adds map features to a Google map through a marker clustering manager, on top of the position
 * circle and marker drawn by PositionMapHelper. Each updateFeatures call stores the click callback
 * and builds a new ClusterManager. That manager is wired to the map's camera-idle, marker and
 * info-window events. Then each feature's geometry is asked to add itself, and clustering runs. Of
 * all the cluster interactions, only an info-window click on a single item reaches the callback.
 */
package nl.eldaza.androidlib.utils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;

import nl.eldaza.androidlib.clusterutils.ClusterItemFeatureRenderer;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.feature.FeatureClusterItem;

public class PositionFeatureMapHelper extends PositionMapHelper {

    /**
     * Replaced on every updateFeatures call, and the map listeners are pointed at the newest
     * manager.
     */
    private ClusterManager<FeatureClusterItem> mClusterManager;

    private OnMapFeatureClickListener mapFeatureClickListener;

    public interface OnMapFeatureClickListener {
        void onMapFeatureItemClick(Feature feature);
    }

    public PositionFeatureMapHelper(Context context, GoogleMap googleMap) {
        super(context, googleMap);
    }


    /**
     * The listener has to be stored before addFeatures, because setupClustering reads it when it
     * builds the interaction handler.
     */
    public void updateFeatures(OnMapFeatureClickListener mapFeatureClickListener, ArrayList<Feature> features) {
        this.mapFeatureClickListener = mapFeatureClickListener;
        addFeatures(features);
    }

    private void addFeatures(ArrayList<Feature> features) {
        // Without a context neither the manager nor the renderer can be built, so nothing is
        // added.
        if (context == null) return;

        setupClustering();

        for (Feature feature : features) {
            // Each geometry gets the map and the cluster manager, so it can draw directly or
            // register cluster items.
            feature.getGeometry().addToMap(feature, context, map, mClusterManager);
        }
        // Runs one clustering pass after all items are in, so markers first show up already
        // grouped.
        mClusterManager.cluster();
    }


    private void setupClustering() {

        // Initialize the Cluster Manager
        mClusterManager = new ClusterManager<>(context, map);
        ClusterItemFeatureRenderer clusterRenderer = new ClusterItemFeatureRenderer(context, map, mClusterManager);
        mClusterManager.setRenderer(clusterRenderer);
        // The manager needs camera-idle events to re-cluster on zoom and pan, and marker and
        // info-window clicks to route them to the handler below. These setters replace any
        // listeners set on the map before.
        map.setOnCameraIdleListener(mClusterManager);
        map.setOnMarkerClickListener(mClusterManager);
        map.setOnInfoWindowClickListener(mClusterManager);
        ClusterInteractionHandler clusterInteractionHandler = new ClusterInteractionHandler(mapFeatureClickListener);
        mClusterManager.setOnClusterItemClickListener(clusterInteractionHandler);
        mClusterManager.setOnClusterItemInfoWindowClickListener(clusterInteractionHandler);
        mClusterManager.setOnClusterClickListener(clusterInteractionHandler);
        mClusterManager.setOnClusterInfoWindowClickListener(clusterInteractionHandler);
    }



    public class ClusterInteractionHandler implements
            ClusterManager.OnClusterItemClickListener<FeatureClusterItem>,
            ClusterManager.OnClusterItemInfoWindowClickListener<FeatureClusterItem>,
            ClusterManager.OnClusterClickListener<FeatureClusterItem>,
            ClusterManager.OnClusterInfoWindowClickListener<FeatureClusterItem> {

        private OnMapFeatureClickListener listener;

        public ClusterInteractionHandler(OnMapFeatureClickListener listener) {
            this.listener = listener;
        }

        /**
         * Returning false leaves the click to the default marker handling.
         */
        @Override
        public boolean onClusterItemClick(FeatureClusterItem item) {
            // Does nothing, but you could go to a cluster item, show a message.
            return false;
        }

        /**
         * Hands the feature behind the tapped info window to the callback. Nothing happens when no
         * callback was given.
         */
        @Override
        public void onClusterItemInfoWindowClick(FeatureClusterItem item) {
            if (listener != null) listener.onMapFeatureItemClick(item.getFeature());
        }

        @Override
        public void onClusterInfoWindowClick(Cluster<FeatureClusterItem> cluster) {
        }

        /**
         * False keeps the default behaviour for clicks on a grouped cluster.
         */
        @Override
        public boolean onClusterClick(Cluster<FeatureClusterItem> cluster) {
            return false;
        }
    }

}
