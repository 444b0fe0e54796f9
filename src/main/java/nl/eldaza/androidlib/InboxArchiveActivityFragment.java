/*
 * Lists the features that Inbox.getCurrent() reports as archived. A click marks a feature as read
 * and hands it to the host, and a left swipe takes it out of the archive at once, with no undo.
 * The adapter is built over the archive list in onViewCreated, redrawn on resume, and changed
 * directly when featureWasArchived reports a change. Right swipes and star changes are ignored.
 */
package nl.eldaza.androidlib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.eldaza.androidlib.adapters.ItemSwipeListener;
import nl.eldaza.androidlib.adapters.RecyclerViewAdapter;
import nl.eldaza.androidlib.adapters.UnarchiveItemTouchHelperCallback;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.interfaces.OnFeatureFragmentInteractionListener;
import nl.eldaza.androidlib.interfaces.OnInboxFragmentInteractionListener;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.utils.OnRecyclerViewItemClickListener;

public class InboxArchiveActivityFragment extends Fragment implements OnRecyclerViewItemClickListener<Feature>, ItemSwipeListener, OnFeatureFragmentInteractionListener {

    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter<Feature> adapter;
    private OnInboxFragmentInteractionListener mListener;

    public InboxArchiveActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox_archive, container, false);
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.inbox_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // divider
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider));
        mRecyclerView.addItemDecoration(itemDecoration);

        // adapter
        adapter = new RecyclerViewAdapter<>(Inbox.getCurrent().featuresInArchive(), this, R.layout.row_feature);
        mRecyclerView.setAdapter(adapter);

        // swipe listener
        UnarchiveItemTouchHelperCallback callback = new UnarchiveItemTouchHelperCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onItemClick(Feature feature) {
        Inbox.getCurrent().markAsRead(feature);
        mListener.didSelectFeature(feature);

    }

    @Override
    public void onItemSwipeLeft(int position) {
        // The item is read before removeItem, because removal shifts every later position down by
        // one.
        Feature feature = adapter.getItem(position);
        // The Inbox is updated before the row disappears, and there is no snackbar or undo, unlike
        // on the inbox screens.
        Inbox.getCurrent().removeFromArchive(feature);
        adapter.removeItem(position);
    }

    @Override
    public void onItemSwipeRight(int position) {
        // noop
    }

    public static InboxArchiveActivityFragment newInstance() {
        return new InboxArchiveActivityFragment();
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
        // A newly archived feature goes to the top of the list at index 0. A restored feature is
        // looked up by indexOf and its row removed.
        if (wasArchived) {
            adapter.insertItem(feature, 0);
        } else {
            adapter.removeItem(adapter.indexOf(feature));
        }
    }

    @Override
    public void featureWasStarred(Feature feature, boolean wasStarred) {

    }
}
