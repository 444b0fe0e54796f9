/*
 * Shows the current inbox on a map view beside an area row. The camera is centered on the inbox
 * position at zoom 14, and once the map has loaded a PositionFeatureMapHelper draws that position
 * and the inbox features. Tapping a feature marker marks it read and passes it to the host, and
 * tapping the area row asks the host to open the area. The map view lives inside this fragment, so
 * every lifecycle callback is forwarded to it and its state travels in a nested bundle under
 * MAPVIEW_BUNDLE_KEY. Archive and star notifications redraw the whole map.
 */
package nl.eldaza.androidlib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import nl.eldaza.androidlib.adapters.rows.AreaRow;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.interfaces.OnFeatureFragmentInteractionListener;
import nl.eldaza.androidlib.interfaces.OnInboxFragmentInteractionListener;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.utils.PositionFeatureMapHelper;
import nl.eldaza.androidlib.views.OAMapView;

/**
 * A map fragment.
 *
 */
public class InboxMapActivityFragment extends Fragment
    implements OnMapReadyCallback, View.OnClickListener,
    PositionFeatureMapHelper.OnMapFeatureClickListener,
    OnFeatureFragmentInteractionListener {

  private OnInboxFragmentInteractionListener mListener;
  private AreaRow areaRow;
  private OAMapView mapView;
  private PositionFeatureMapHelper mapHelper;

  private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";

  /**
   * Assigned only in onMapLoaded, and refreshMap hands it to the helper when the helper is first
   * built.
   */
  private GoogleMap map;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_inbox_map, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle mapViewBundle = null;
    if (savedInstanceState != null) {
      mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
    }

    mapView = (OAMapView) view.findViewById(R.id.inbox_map);
    mapView.getMapAsync(this);
    // The map view restores its own state from the nested bundle, which is null on a first start.
    mapView.onCreate(mapViewBundle);
    areaRow = (AreaRow) view.findViewById(R.id.row_area);
    areaRow.setOnClickListener(this);
    areaRow.showData(null);
  }

  @Override
  public void onMapReady(final GoogleMap googleMap) {
    // The camera moves right away, so the map opens on the inbox position at zoom 14 before its
    // tiles finish loading.
    googleMap.moveCamera(
        CameraUpdateFactory.newLatLngZoom(
            Inbox.getCurrent().getPosition().getLatLng(), 14f));


    // map is stored and the first refresh runs only after loading completes, so markers are drawn
    // on a loaded map.
    googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
      @Override
      public void onMapLoaded() {
        map = googleMap;
        refreshMap();
      }
    });
  }

  private void refreshMap() {
    // The helper is built once, bound to map at the first refresh, and reused afterwards.
    if (mapHelper == null) {
      mapHelper = new PositionFeatureMapHelper(getContext(), map);
    }

    // The map is cleared and then redrawn with the current position and inbox features, with this
    // fragment receiving the feature clicks.
    mapHelper.clearMap();

    mapHelper.updatePosition(Inbox.getCurrent().getPosition());
    mapHelper.updateFeatures(this, Inbox.getCurrent().featuresInInbox());
  }

  @Override
  public void onClick(View view) {
    mListener.didSelectArea();
  }

  @Override
  public void onMapFeatureItemClick(Feature feature) {
    // Marked read before the host is told, so the screen it opens sees the updated state.
    Inbox.getCurrent().markAsRead(feature);
    mListener.didSelectFeature(feature);
  }

  @Override
  public void onDestroy() {
    // onDestroy and onPause forward to the map view before calling super, while the start-side
    // callbacks forward after super.
    mapView.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    mapView.onLowMemory();
  }

  @Override
  public void onPause() {
    mapView.onPause();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    mapView.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
    mapView.onStop();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // An existing nested bundle is reused; otherwise a new one is stored first. The map view then
    // writes into the same Bundle object that outState now holds.
    Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
    if (mapViewBundle == null) {
      mapViewBundle = new Bundle();
      outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
    }

    mapView.onSaveInstanceState(mapViewBundle);
  }

  public static InboxMapActivityFragment newInstance() {
    return new InboxMapActivityFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnInboxFragmentInteractionListener) {
      mListener = (OnInboxFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  @Override
  public void featureWasArchived(Feature feature, boolean archived) {
    // Both notifications ignore their arguments and redraw everything from the inbox.
    refreshMap();
  }

  @Override
  public void featureWasStarred(Feature feature, boolean starred) {
    refreshMap();
  }
}
