/*
 * Shows one feature in detail: a card, a map with the feature and the inbox position, a list of
 * detail fields, a list of action buttons, and star, archive and share controls. The host activity
 * must implement OnFeatureFragmentInteractionListener, and star and archive changes are written to
 * Inbox.getCurrent() and then reported to it. updateFeature is the entry point: it sets the shared
 * feature field, shows or hides the scroll container, requests details asynchronously and redraws
 * the map. The map is drawn only after onMapReady's load callback has stored it. The fragment
 * forwards its lifecycle calls to the embedded map view and saves the map state and the shown
 * feature in the instance state for onViewCreated to restore.
 */
package nl.eldaza.androidlib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;

import nl.eldaza.androidlib.adapters.RecyclerViewAdapter;
import nl.eldaza.androidlib.controllers.FeatureController;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.interfaces.OnFeatureFragmentInteractionListener;
import nl.eldaza.androidlib.interfaces.OnTouchListener;
import nl.eldaza.androidlib.models.feature.Details;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.feature.details.Button;
import nl.eldaza.androidlib.utils.Constants;
import nl.eldaza.androidlib.utils.OnRecyclerViewItemClickListener;
import nl.eldaza.androidlib.utils.PositionFeatureMapHelper;
import nl.eldaza.androidlib.views.FeatureCardView;
import nl.eldaza.androidlib.views.OAMapView;

public class FeatureActivityFragment extends Fragment
        implements OnMapReadyCallback, OnRecyclerViewItemClickListener
{
    /**
     * Key of the sub-bundle that holds only map view state inside the fragment's saved state;
     * onSaveInstanceState writes it and onViewCreated reads it back.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    /**
     * Feature currently shown, or null while nothing is; it is assigned only in updateFeature, and
     * detail responses are compared against it by identity.
     */
    private Feature feature;
    /**
     * Stays null until the map has finished loading, so showFeatureOnMap does nothing before then.
     */
    private GoogleMap map;
    /**
     * Created on the first map draw and reused for every later redraw.
     */
    private PositionFeatureMapHelper mapHelper;
    private OAMapView mapView;
    private FeatureCardView featureCardView;
    private RecyclerView fieldsRecyclerView;
    private RecyclerView buttonsRecyclerView;
    private ImageButton starButton;
    private ImageButton archiveButton;
    /**
     * Host activity; set in onAttach and cleared in onDetach.
     */
    private OnFeatureFragmentInteractionListener mListener;

    /**
     * Wraps all feature content; it is invisible whenever no feature is shown.
     */
    private NestedScrollView container;

    public FeatureActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feature, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        featureCardView = view.findViewById(R.id.feature_cardview);
        starButton = view.findViewById(R.id.button_star);
        archiveButton = view.findViewById(R.id.button_archive);

        starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starFeature();
            }
        });
        archiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                archiveFeature();
            }
        });

        fieldsRecyclerView = view.findViewById(R.id.recyclerview_fields);
        buttonsRecyclerView = view.findViewById(R.id.recyclerview_buttons);

        fieldsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        buttonsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // *** IMPORTANT ***
        // MapView requires that the Bundle you pass contain _ONLY_ MapView SDK
        // objects or sub-Bundles.
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
        }

        mapView = view.findViewById(R.id.feature_map);
        // The map view gets onCreate here, before getMapAsync and before the lifecycle calls the
        // fragment forwards later.
        mapView.onCreate(mapViewBundle);

        MapsInitializer.initialize(getActivity());

        mapView.getMapAsync(this);
        view.findViewById(R.id.button_streetview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStreetView();
            }
        });

        container = view.findViewById(R.id.nested_scrollview);
        // When the map reports a touch, the scroll view is told not to intercept the gesture, so
        // dragging pans the map instead of scrolling the page.
        mapView.setListener(new OnTouchListener() {
            @Override
            public void onTouch() {
                container.requestDisallowInterceptTouchEvent(true);
            }
        });
        // On a fresh start the content stays hidden until the host passes a feature to
        // updateFeature.
        container.setVisibility(View.INVISIBLE);
        if (savedInstanceState != null) {
            // If no feature was saved, this passes null and the content stays hidden.
            updateFeature(savedInstanceState.getParcelable(SAVED_FEATURE));
        }
    }

    /**
     * Bundle key for the shown feature; it is written only while a feature is set.
     */
    private static final String SAVED_FEATURE = "nl.eldaza.saveinstancestate.feature";

    /**
     * Opens Street View at the center of the feature's geometry, first through the Maps app
     * package, and through a web panorama URL when no activity resolves that intent.
     */
    private void openStreetView() {
        Uri streetViewUri = Uri.parse("google.streetview:cbll=" + feature.getGeometry().getCenterCoordinate().latitude + "," + feature.getGeometry().getCenterCoordinate().longitude);
        Intent streetviewIntent = new Intent(Intent.ACTION_VIEW, streetViewUri);
        streetviewIntent.setPackage("com.google.android.apps.maps");
        if (streetviewIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(streetviewIntent);
        } else {
            // For a center of 52.1, 5.1 the URL ends in viewpoint=52.1,5.1.
            String url = "https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=" + feature.getGeometry().getCenterCoordinate().latitude + "," + feature.getGeometry().getCenterCoordinate().longitude;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Flips the feature's archived state in the inbox and tells the host the new state. It then
     * calls updateFeature(null), so the content is hidden after either change.
     */
    private void archiveFeature() {
        if (feature == null) { return; }

        if (Inbox.getCurrent().isArchived(feature)) {
            Inbox.getCurrent().removeFromArchive(feature);
            mListener.featureWasArchived(feature, false);
        } else {
            Inbox.getCurrent().markAsArchived(feature);
            mListener.featureWasArchived(feature, true);
        }

        updateFeature(null);
    }

    /**
     * Flips the starred state in the inbox and reports it to the host. Unlike archiving, the
     * feature stays shown and only the star icon changes to match the new state.
     */
    private void starFeature() {
        if (feature == null) { return; }

        if (Inbox.getCurrent().isFavorite(feature)) {
            Inbox.getCurrent().removeFromStarred(feature);
            mListener.featureWasStarred(feature, false);

            starButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_star_outline));
        } else {
            starButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_star));

            Inbox.getCurrent().markAsStarred(feature);
            mListener.featureWasStarred(feature, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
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
        // The map view is paused before super.onPause, while onResume resumes it after
        // super.onResume.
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

        // Reuses an existing map sub-bundle or attaches a new one, so the map view writes its
        // state under the key that onViewCreated reads.
        Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }

        mapView.onSaveInstanceState(mapViewBundle);
        // If no feature is set, nothing is stored and a restore leaves the content hidden.
        if (feature != null) {
            outState.putParcelable(SAVED_FEATURE, feature);
        }
    }

    /**
     * Null hides the content and stops. Otherwise the content is shown, the card is filled,
     * details are requested and the map is redrawn; the redraw does nothing until the map has
     * loaded. Icons are set last: an archived feature gets the filled archive icon and its star
     * button is hidden.
     */
    public void updateFeature(Feature newFeature) {
        feature = newFeature;
        if (feature == null) { container.setVisibility(View.INVISIBLE); return; }
        container.setVisibility(View.VISIBLE);

        featureCardView.showDataForFeature(feature);
        getFeatureDetails();
        showFeatureOnMap();

        int starIcon = Inbox.getCurrent().isFavorite(feature)? R.drawable.ic_star : R.drawable.ic_star_outline;
        int archiveIcon = Inbox.getCurrent().isArchived(feature)? R.drawable.ic_deleted_items : R.drawable.ic_delete_outline;
        int visibility = Inbox.getCurrent().isArchived(feature)? View.INVISIBLE : View.VISIBLE;

        starButton.setImageDrawable(ContextCompat.getDrawable(getContext(), starIcon));
        archiveButton.setImageDrawable(ContextCompat.getDrawable(getContext(), archiveIcon));
        starButton.setVisibility(visibility);
    }

    private void getFeatureDetails() {
        // Details arrive asynchronously and count only while their feature is still shown. A
        // failed request empties both lists.
        final Feature requested = feature;
        FeatureController.getDetailsForFeature(getContext(), Inbox.getCurrent().getPosition(), feature, new ApiResponseListener<Details>() {
            @Override
            public void success(Details model) {
                if (requested == feature) setupRecyclerViews(model);
            }

            @Override
            public void failed(OAError error) {
                if (requested == feature) {
                    buttonsRecyclerView.setAdapter(null);
                    fieldsRecyclerView.setAdapter(null);
                }
            }
        });
    }

    /**
     * Each call installs new adapters; this fragment is passed as the click listener, so taps on
     * button rows reach onItemClick.
     */
    private void setupRecyclerViews(Details details) {
        RecyclerViewAdapter buttonRecyclerViewAdapter = new RecyclerViewAdapter<>(details.getButtons(), this, R.layout.row_feature_button);
        buttonsRecyclerView.setAdapter(buttonRecyclerViewAdapter);

        RecyclerViewAdapter fieldRecyclerViewAdapter = new RecyclerViewAdapter<>(details.getFields(), this, R.layout.row_feature_field);
        fieldsRecyclerView.setAdapter(fieldRecyclerViewAdapter);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        if (feature != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(feature.getGeometry().getCenterCoordinate(), 14));
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Inbox.getCurrent().getPosition().getLatLng(), 14));
        }

        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                map = googleMap;
                map.getUiSettings().setAllGesturesEnabled(true);

                showFeatureOnMap();
            }
        });
    }

    /**
     * Returns early while the map has not loaded, no feature is set or the fragment is detached.
     * Otherwise it clears the map and draws the single feature, then the inbox position.
     */
    private void showFeatureOnMap() {
        if (map == null) { return; }
        if (feature == null) { return; }
        if (getContext() == null) { return; }
        if (!isAdded()) { return; }

        if (mapHelper == null) {
            mapHelper = new PositionFeatureMapHelper(getContext(), map);
        }

        mapHelper.clearMap();

        ArrayList<Feature> features = new ArrayList<>();
        features.add(feature);
        mapHelper.updateFeatures(null, features);
        mapHelper.updatePosition(Inbox.getCurrent().getPosition());
    }

    @Override
    public void onItemClick(Object object) {
        if (object instanceof Button) {
            performButtonAction((Button) object);
        }
    }

    /**
     * Type "url" opens the button value with ACTION_VIEW, and a missing handler is caught and
     * printed. Type "report" starts Report01Activity with the current feature. Any other type does
     * nothing.
     */
    private void performButtonAction(Button button) {
        String type = button.getType();
        if (type.equals("url")) {
            try {
                Intent goToUrlActivityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(button.getValue()));
                startActivity(goToUrlActivityIntent);
            } catch (ActivityNotFoundException exception) {
                exception.printStackTrace();
            }
        } else if (type.equals("report")) {
            Intent reportIntent = new Intent(getContext(), Report01Activity.class);
            reportIntent.putExtra(Constants.INTENT_DATA_FEATURE, feature);
            startActivity(reportIntent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the host does not implement the listener, so mListener is set whenever the
        // fragment is attached.
        if (context instanceof OnFeatureFragmentInteractionListener) {
            mListener = (OnFeatureFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFeatureFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_feature, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is handled only while a feature is shown; otherwise the item falls through to the
        // default handling.
        if (item.getItemId() == R.id.menu_item_share && feature != null) {
            shareFeature();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void shareFeature() {
        if (feature == null) { return; }

        // Sends the feature's share URL as plain text through a chooser.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, feature.getDetails().getShare().getShare_url());
        startActivity(Intent.createChooser(shareIntent, "Share via: "));
    }

}
