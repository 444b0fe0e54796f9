/*
 * Shows the current inbox's favorite features in a vertical list with dividers. Tapping a row
 * marks the feature read and hands it to the host activity, and a left swipe archives it and drops
 * its row. The list is fetched once from Inbox.getCurrent().featuresInFavorites() when the view is
 * built, and the adapter redraws on resume and after each tap. The host must implement
 * OnInboxFragmentInteractionListener or attaching throws. featureWasArchived and featureWasStarred
 * remove a row when its feature is archived or unstarred.
 */
package nl.eldaza.androidlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;

import nl.eldaza.androidlib.adapters.ArchiveItemTouchHelperCallback;
import nl.eldaza.androidlib.adapters.ItemSwipeListener;
import nl.eldaza.androidlib.adapters.RecyclerViewAdapter;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.interfaces.OnFeatureFragmentInteractionListener;
import nl.eldaza.androidlib.interfaces.OnInboxFragmentInteractionListener;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.utils.OnRecyclerViewItemClickListener;

/**
 * Favorite features
 *
 */
public class InboxFavoriteActivityFragment extends Fragment implements
    OnRecyclerViewItemClickListener<Feature>, ItemSwipeListener,
    OnFeatureFragmentInteractionListener {

  private RecyclerView mRecyclerView;
  private RecyclerViewAdapter<Feature> adapter;
  /**
   * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
   */
  private OnInboxFragmentInteractionListener mListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_inbox_favorite, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mRecyclerView = (RecyclerView) view.findViewById(R.id.inbox_recyclerview);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
        getContext(), DividerItemDecoration.VERTICAL);

    Drawable divider = ContextCompat.getDrawable(getContext(),
        R.drawable.recyclerview_divider);

    dividerItemDecoration.setDrawable(divider);
    mRecyclerView.addItemDecoration(dividerItemDecoration);

    ArrayList<Feature> features = Inbox.getCurrent().featuresInFavorites();

    // With no favorites list the host activity is finished. The return skips creating the adapter,
    // so adapter stays null, which onResume checks for.
    if (features == null) {
      getActivity().finish();
      return;
    }

    adapter = new RecyclerViewAdapter<Feature>(features, this,
        R.layout.row_feature);

    mRecyclerView.setAdapter(adapter);


    // This fragment is passed to the callback and implements ItemSwipeListener, whose two methods
    // below handle the swipes.
    ArchiveItemTouchHelperCallback callback = new ArchiveItemTouchHelperCallback(this);

    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
    itemTouchHelper.attachToRecyclerView(mRecyclerView);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Adapter is null only when onViewCreated stopped early on a null list.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onItemClick(Feature item) {
    // The inbox is updated before notifyDataSetChanged, so the redrawn rows include the read mark,
    // and only then is the host told to open the feature.
    Inbox.getCurrent().markAsRead(item);
    adapter.notifyDataSetChanged();
    mListener.didSelectFeature(item);
  }

  @Override
  public void onItemSwipeLeft(int position) {
    // The feature must be read before removeItem, because after removal this position no longer
    // refers to it.
    Feature feature = adapter.getItem(position);
    Inbox.getCurrent().markAsArchived(feature);
    adapter.removeItem(position);
  }

  /**
   * Right swipes are ignored.
   */
  @Override
  public void onItemSwipeRight(int position) {
  }

  public static InboxFavoriteActivityFragment newInstance() {
    return new InboxFavoriteActivityFragment();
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
    // Only archiving removes the row; an un-archive leaves the list as it is.
    if (archived) {
      int index = adapter.indexOf(feature);
      adapter.removeItem(index);
    }
  }

  @Override
  public void featureWasStarred(Feature feature, boolean starred) {
    // Unstarring means the feature no longer belongs among the favorites, so its row goes; a star
    // leaves the list unchanged.
    if (!starred) {
      int index = adapter.indexOf(feature);
      adapter.removeItem(index);
    }
  }
}
