/*
 * Extends the support map fragment by placing a transparent, full-size frame over the map view.
 * The frame reports finger-down and finger-up to a registered OnTouchListener and still passes
 * every event on to the map. newInstance carries GoogleMapOptions in the fragment arguments.
 */
package nl.eldaza.androidlib.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;

import nl.eldaza.androidlib.interfaces.OnTouchListener;

public class OAMapFragment extends SupportMapFragment {

    private static final String MAP_OPTIONS = "MapOptions";

    private OnTouchListener mListener;


    /**
     * Passing the options through setArguments, not a constructor, lets them be restored when the
     * framework re-creates the fragment.
     */
    public static OAMapFragment newInstance(GoogleMapOptions options) {
        OAMapFragment fragment = new OAMapFragment();

        Bundle args = new Bundle();
        args.putParcelable(MAP_OPTIONS, options);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Added as the last child, the overlay sits above the map's own view and sees touches
        // first. The cast assumes the view built by the superclass is a ViewGroup.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        ((ViewGroup) rootView).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    /**
     * Must be set before the first touch, because the overlay calls the listener without checking
     * for null.
     */
    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    private class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        /**
         * Fires on both press and release, so one tap calls the listener twice, and move events
         * are ignored. Returning the superclass result lets the map still handle the gesture.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.onTouch();
                    break;
                case MotionEvent.ACTION_UP:
                    mListener.onTouch();
                    break;
            }
            return super.dispatchTouchEvent(event);
        }
    }

}
