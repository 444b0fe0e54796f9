/*
 * Lists the current Inbox's area-inbox features through a generic RecyclerViewAdapter. A click
 * marks a feature as read and passes it to the host. A left swipe archives and a right swipe
 * stars, and each removes the row and shows an undo snackbar that reverses the Inbox call and
 * reinserts the feature at its old position. The list is built once in onViewCreated, redrawn on
 * resume, and changed directly when featureWasArchived or featureWasStarred report changes.
 * Features reported as restored go to the top.
 */
package nl.eldaza.androidlib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.eldaza.androidlib.adapters.ArchiveStarItemTouchHelperCallback;
import nl.eldaza.androidlib.adapters.ItemSwipeListener;
import nl.eldaza.androidlib.adapters.RecyclerViewAdapter;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.interfaces.OnFeatureFragmentInteractionListener;
import nl.eldaza.androidlib.interfaces.OnInboxFragmentInteractionListener;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.utils.OnRecyclerViewItemClickListener;

public class InboxAreaActivityFragment extends Fragment implements OnRecyclerViewItemClickListener<Feature>, ItemSwipeListener, OnFeatureFragmentInteractionListener {

    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter<Feature> adapter;
    private OnInboxFragmentInteractionListener mListener;

    public InboxAreaActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox_area, container, false);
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
        adapter = new RecyclerViewAdapter<Feature>(Inbox.getCurrent().featuresInAreaInbox(), this, R.layout.row_feature);
        // The touch helper below sends left and right swipes back to onItemSwipeLeft and
        // onItemSwipeRight.
        mRecyclerView.setAdapter(adapter);

        // swipe listener
        ArchiveStarItemTouchHelperCallback callback = new ArchiveStarItemTouchHelperCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row on return to the foreground. The null check covers a resume without a
        // prior onViewCreated.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(Feature feature) {
        // The Inbox is updated before the host opens the feature.
        Inbox.getCurrent().markAsRead(feature);
        mListener.didSelectFeature(feature);
    }

    @Override
    public void onItemSwipeLeft(final int position) {
        // The item is read before removeItem, because removal shifts every later position down by
        // one.
        final Feature feature = adapter.getItem(position);
        Inbox.getCurrent().markAsArchived(feature);
        adapter.removeItem(position);

        Snackbar
                .make(mRecyclerView, "Verplaatst naar prullenbak", Snackbar.LENGTH_LONG)
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.white))
                .setAction("ZET TERUG", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Inbox.getCurrent().removeFromArchive(feature);
                        // Undo reinserts the feature at the index it had when swiped. If other
                        // rows were removed in between, it lands at that old number anyway.
                        adapter.insertItem(feature, position);
                        mRecyclerView.scrollToPosition(position);
                    }
                })
                .show();
    }

    @Override
    public void onItemSwipeRight(final int position) {
        // The same steps as the left swipe, but using the Inbox's starred calls.
        final Feature feature = adapter.getItem(position);
        Inbox.getCurrent().markAsStarred(feature);
        adapter.removeItem(position);

        Snackbar
                .make(mRecyclerView, "Gemarkeerd als belangrijk", Snackbar.LENGTH_LONG)
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.white))
                .setAction("ZET TERUG", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Inbox.getCurrent().removeFromStarred(feature);
                        adapter.insertItem(feature, position);
                        mRecyclerView.scrollToPosition(position);
                    }
                })
                .show();
    }

    /**
     * Takes no arguments and builds the same empty fragment as the constructor.
     */
    public static InboxAreaActivityFragment newInstance() {
        return new InboxAreaActivityFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with a RuntimeException unless the host implements
        // OnInboxFragmentInteractionListener.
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
        // The feature's row is found by indexOf and removed. A restored feature goes back in at
        // index 0.
        if (wasArchived) {
            adapter.removeItem(adapter.indexOf(feature));
        } else {
            adapter.insertItem(feature, 0);
        }
    }

    @Override
    public void featureWasStarred(Feature feature, boolean wasStarred) {
        // Mirrors featureWasArchived for stars: a starred feature's row is removed, and an
        // un-starred feature is inserted at the top.
        if (wasStarred) {
            adapter.removeItem(adapter.indexOf(feature));
        } else {
            adapter.insertItem(feature, 0);
        }
    }
}
