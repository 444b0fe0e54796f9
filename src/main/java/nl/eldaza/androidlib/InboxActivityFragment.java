/*
 * Shows the current Inbox's inbox features in a vertical list. A click opens a feature through the
 * host activity, and a swipe moves a feature out of the list with an undo snackbar. The data lives
 * in Inbox.getCurrent(); the fragment only keeps an adapter over it and refreshes that adapter on
 * resume, on a local refresh broadcast, and when featureWasArchived or featureWasStarred report a
 * change. If the Inbox has no list yet, FeatureController fetches one and the adapter is created
 * in the callback, so the adapter can be null for a while. The host must implement
 * OnInboxFragmentInteractionListener, which receives map, area, folder and feature selections.
 */
package nl.eldaza.androidlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import nl.eldaza.androidlib.adapters.ArchiveStarItemTouchHelperCallback;
import nl.eldaza.androidlib.adapters.InboxAdapter;
import nl.eldaza.androidlib.adapters.ItemSwipeListener;
import nl.eldaza.androidlib.controllers.FeatureController;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.interfaces.OnFeatureFragmentInteractionListener;
import nl.eldaza.androidlib.interfaces.OnInboxFragmentInteractionListener;
import nl.eldaza.androidlib.models.collections.FeatureCollection;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.utils.BroadcastHandler;
import nl.eldaza.androidlib.utils.cst;

public class InboxActivityFragment extends Fragment implements InboxAdapter.OnInboxItemClickListener, ItemSwipeListener, OnFeatureFragmentInteractionListener {

    private RecyclerView mRecyclerView;
    /**
     * Null until a feature list exists: it is created in onViewCreated, or later in the
     * loadFeatures success callback, so code that runs in between checks for null.
     */
    private InboxAdapter adapter;
    /**
     * The host activity, set in onAttach and cleared in onDetach; it is null while the fragment is
     * detached.
     */
    private OnInboxFragmentInteractionListener mListener;

    public InboxActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than with the view keeps the receiver active across view
        // recreation until onDestroy. The receiver field is already set here because field
        // initializers run during construction.
        registerForIncomingPushBroadcastRefresh();
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        unregisterForIncomingPushBroadcastRefresh();
        super.onDestroy();
    }

    private void unregisterForIncomingPushBroadcastRefresh() {
        // LocalBroadcastManager matches registrations by receiver instance, so this must pass the
        // same field and the same application context used to register.
        LocalBroadcastManager.getInstance(OAApplication.APPLICATION_CONTEXT).unregisterReceiver(receiver);
    }

    private void registerForIncomingPushBroadcastRefresh() {
        IntentFilter filter = new IntentFilter(BroadcastHandler.ACTION_FEATURES_REFRESH);
        LocalBroadcastManager.getInstance(OAApplication.APPLICATION_CONTEXT).registerReceiver(receiver, filter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.inbox_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // divider
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider));
        mRecyclerView.addItemDecoration(itemDecoration);

        // adapter
        ArrayList<Feature> features = Inbox.getCurrent().featuresInInbox();
        // Null means the Inbox has no list yet, so it is fetched and the adapter is built later.
        // An empty list is not null and gets an adapter right away.
        if (features == null) {
            loadFeatures();
        } else {
            adapter = new InboxAdapter(features, this);
            mRecyclerView.setAdapter(adapter);
        }

        // swipe listener
        ArchiveStarItemTouchHelperCallback callback = new ArchiveStarItemTouchHelperCallback(this);
        // The touch helper is attached even while the adapter is still null. The callback reports
        // swipes back to onItemSwipeLeft and onItemSwipeRight.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        showInstructions();
    }

    private void showInstructions() {
        // Screenshot mode returns before the flag is read or written, so the instructions still
        // appear on the first normal run.
        if (cst.isInScreenshotMode(getActivity())) {
            return;
        }
        SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);
        boolean swipeInfoShown = pref.getBoolean("nl.eldaza.keys.swipe_info", false);
        if (!swipeInfoShown) {
            // The flag is stored before the activity starts. apply updates the in-memory
            // preferences at once, so a view recreated right away does not open the instructions a
            // second time. getPreferences is scoped to the host activity.
            pref.edit().putBoolean("nl.eldaza.keys.swipe_info", true).apply();
            Intent intent = new Intent(getContext(), SwipeInfoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Fetches all features for the current Inbox position. On success the adapter is built from
     * the Inbox's own list, not from the returned collection.
     */
    private void loadFeatures() {
        // On a failure the list stays without an adapter until the view is created again, and a
        // message says so.
        FeatureController.getAllFeatures(Inbox.getCurrent().getPosition(), getContext(), new ApiResponseListener<FeatureCollection>() {
            @Override
            public void success(FeatureCollection object) {
                // A null collection is handled like an empty result: no adapter and no message.
                if (object != null) {
                    adapter = new InboxAdapter(Inbox.getCurrent().featuresInInbox(), InboxActivityFragment.this);
                    mRecyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void failed(OAError error) {
                // The response can arrive after the fragment has been detached; in that case no
                // snackbar is shown, because there is no screen to show it on.
                if (isAdded()) {
                    Snackbar.make(mRecyclerView, "De meldingen konden niet worden geladen. Probeert u het later opnieuw.", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from the Inbox each time the fragment returns to the foreground, so changes
        // made while other screens were in front show up.
        reload();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d("OA", "onViewStateRestored");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_inbox, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the map item is handled here; every other item goes to the default handling.
        if (item.getItemId() == R.id.menu_item_map) {
            openMap();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openMap() {
        mListener.didSelectMap();
    }

    @Override
    public void onAreaItemClick() {
        mListener.didSelectArea();
    }

    @Override
    public void onFeatureItemClick(Feature feature) {
        // The Inbox is updated before notifyDataSetChanged so that the redraw sees the new state.
        // The host is skipped when the fragment is detached.
        Inbox.getCurrent().markAsRead(feature);
        adapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.didSelectFeature(feature);
        }
    }

    @Override
    public void onFolderItemClick(InboxAdapter.FolderType type) {
        // Folder types other than ARCHIVE and FAVORITE fall through and do nothing.
        switch (type) {
            case ARCHIVE:
                mListener.didSelectArchive();
                break;
            case FAVORITE:
                mListener.didSelectFavorite();
                break;
        }
    }

    @Override
    public void onItemSwipeLeft(int position) {
        // The feature is read before archiveFeature removes its row, because removal shifts every
        // later position down by one.
        Feature feature = adapter.getFeature(position);
        archiveFeature(feature, position);
    }

    /**
     * The Inbox is updated first and the row removed second. The undo action captures the feature
     * and its old index, reverses the Inbox call and reinserts the feature at that index. If rows
     * change before undo, for example row 3 is archived and then row 1 is removed, the feature
     * goes back at index 3 anyway.
     */
    private void archiveFeature(final Feature feature, final int position) {
        Inbox.getCurrent().markAsArchived(feature);
        adapter.removeFeatureAtPosition(position);

        Snackbar
                .make(mRecyclerView, "Verplaatst naar prullenbak", Snackbar.LENGTH_LONG)
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.white))
                .setAction("ZET TERUG", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Inbox.getCurrent().removeFromArchive(feature);
                        adapter.insertFeatureAtPosition(feature, position);
                        mRecyclerView.scrollToPosition(position);
                    }
                })
                .show();
    }

    @Override
    public void onItemSwipeRight(int position) {
        final Feature feature = adapter.getFeature(position);
        starFeature(feature, position);
    }

    /**
     * Works the same way as archiveFeature, but uses the Inbox's starred calls and its own
     * snackbar text.
     */
    private void starFeature(final Feature feature, final int position) {
        Inbox.getCurrent().markAsStarred(feature);
        adapter.removeFeatureAtPosition(position);

        Snackbar
                .make(mRecyclerView, "Gemarkeerd als belangrijk", Snackbar.LENGTH_LONG)
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.white))
                .setAction("ZET TERUG", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Inbox.getCurrent().removeFromStarred(feature);
                        adapter.insertFeatureAtPosition(feature, position);
                        mRecyclerView.scrollToPosition(position);
                    }
                })
                .show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement OnInboxFragmentInteractionListener makes attaching fail
        // with a RuntimeException.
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
    public void featureWasArchived(Feature feature, boolean wasArchived) {
        // Archiving removes the feature's row. Un-archiving reinserts it at adapter index 5.
        if (wasArchived) {
            adapter.removeFeature(feature);
        } else {
            adapter.insertFeatureAtPosition(feature, 5);
        }
    }

    @Override
    public void featureWasStarred(Feature feature, boolean wasStarred) {
        // Starring removes the feature's row. Un-starring reinserts it at adapter index 5.
        if (wasStarred) {
            adapter.removeFeature(feature);
        } else {
            adapter.insertFeatureAtPosition(feature, 5);
        }
    }

    /**
     * Replaces the adapter's data with the Inbox's inbox list on each ACTION_FEATURES_REFRESH
     * broadcast. It does nothing while the adapter is null, because the pending load will build
     * the adapter from that same list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.updateFeatures(Inbox.getCurrent().featuresInInbox());
            }
        }
    };

    /**
     * Does the same refresh as the receiver, and is a no-op until an adapter exists.
     */
    public void reload() {
        if (adapter != null) {
            Log.e("OA", "inbox fragment notify adapter");
            adapter.updateFeatures(Inbox.getCurrent().featuresInInbox());
        }
    }
}
