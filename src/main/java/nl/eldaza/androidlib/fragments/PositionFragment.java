/*
 * Shows one position's address and an inbox button labelled with its feature count. The position
 * comes in as a parcelable argument through newInstance and is read in onViewCreated. The count is
 * set from two sources. onResume requests all features from FeatureController while
 * PositionManager still holds the position. A local broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, rereads the count from the FeatureManager cache on a features refresh
 * action. Button clicks go to the host activity, which must implement the listener interface.
 */
package nl.eldaza.androidlib.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import nl.eldaza.androidlib.OAApplication;
import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.controllers.FeatureController;
import nl.eldaza.androidlib.datamanagers.FeatureManager;
import nl.eldaza.androidlib.datamanagers.PositionManager;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.models.collections.FeatureCollection;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.position.Position;
import nl.eldaza.androidlib.utils.BroadcastHandler;
import nl.eldaza.androidlib.utils.Constants;

/**
 * A fragment representing a single Position detail screen.
 */
public class PositionFragment extends Fragment {

	private Position mPosition;
	private TextView nameTextView;
	private Button inboxButton;

	private PositionFragmentInteractionListener mListener;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("OA-PUSH", "intent received, refresh featrues button");
			// Both guards are needed because the receiver is registered in onCreate, before
			// onViewCreated sets mPosition and inboxButton; a broadcast in that gap is ignored.
			if (mPosition == null) {
				return;
			}
			if (inboxButton == null) {
				return;
			}

			ArrayList<Feature> features = FeatureManager.getInstance().getFeatures(mPosition);
			// With no cached list the label keeps its current text.
			if (features == null) {
				return;
			}
			// The count is formatted into the inbox_button_text string resource.
			inboxButton.setText(getString(R.string.inbox_button_text, features.size()));

		}
	};

	/**
	 * The fragment manager recreates fragments with the empty constructor, so the position travels
	 * in the arguments bundle, which survives recreation, rather than in a field.
	 */
	public static PositionFragment newInstance (Position position) {
		PositionFragment fragment = new PositionFragment();
		Bundle args = new Bundle();
		args.putParcelable(Constants.INTENT_DATA_POSITION, position);
		fragment.setArguments(args);
		return fragment;

	}

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public PositionFragment() {
	}

	@Override
	public void onDestroy() {
		// Pairs with registration in onCreate; without it the local broadcast manager would keep
		// referencing this fragment after destruction.
		unregisterForIncomingPushBroadcastRefresh();
		super.onDestroy();
	}

	private void unregisterForIncomingPushBroadcastRefresh() {
		LocalBroadcastManager.getInstance(OAApplication.APPLICATION_CONTEXT)
				.unregisterReceiver(receiver);
	}

	private void registerForIncomingPushBroadcastRefresh() {
		Log.d("OA-PUSH", "register for incoming push intent");
		IntentFilter filter = new IntentFilter(BroadcastHandler.ACTION_FEATURES_REFRESH);
		LocalBroadcastManager.getInstance(OAApplication.APPLICATION_CONTEXT)
				.registerReceiver(receiver, filter);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerForIncomingPushBroadcastRefresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_position, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		nameTextView = (TextView) view.findViewById(R.id.position_textview_name);
		inboxButton = (Button) view.findViewById(R.id.button_position_alerts);
		// Relies on the arguments set by newInstance, so the fragment must be created through it.
		mPosition = getArguments().getParcelable(Constants.INTENT_DATA_POSITION);
		nameTextView.setText(mPosition.getAddress());

		inboxButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mListener != null) {
					mListener.openInboxForPosition(mPosition);
				}
			}
		});

	}

	/**
	 * Called when a fragment is first attached to its context.
	 * {@link #onCreate(Bundle)} will be called after this.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Throwing here makes a host without the interface fail at attach time, not on the first
		// click.
		if (context instanceof PositionFragmentInteractionListener) {
			mListener = (PositionFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement PositionFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so a detached fragment never calls its old activity; the click handler checks
		// for null.
		mListener = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mPosition == null) {
			return;
		}
		// No request is made for a position that PositionManager no longer holds.
		if (!PositionManager.getInstance().contains(mPosition)) {
			return;
		}

		FeatureController.getAllFeatures(mPosition, getContext(),
				new ApiResponseListener<FeatureCollection>() {
					@Override
					public void success(FeatureCollection featureCollection) {
						// The response may arrive after the fragment is detached, when getString
						// would throw, so the label is only updated while added.
						if (isAdded()) {
							inboxButton.setText(getString(R.string.inbox_button_text,
									featureCollection.getFeatures().size()));
						}
					}

					// On failure the label stays unchanged.
					@Override
					public void failed(OAError error) {

					}
				});
	}

	public interface PositionFragmentInteractionListener {
		public void openInboxForPosition(Position position);
	}
}
