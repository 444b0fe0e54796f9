/*
 * Puts the same touch-reporting layer over a Street View panorama fragment. A transparent,
 * full-size frame on top of the panorama view notifies a registered OnTouchListener on press and
 * release and does not consume events.
 */
package nl.eldaza.androidlib.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;

import nl.eldaza.androidlib.interfaces.OnTouchListener;

public class OAStreetViewFragment extends SupportStreetViewPanoramaFragment {

    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The overlay is added after the panorama view is built, so it lies on top. The cast
        // assumes that view is a ViewGroup.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        FrameLayout frameLayout = new TouchableStreetViewWrapper(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        ((ViewGroup) rootView).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    /**
     * Needed before any touch, since the wrapper calls it without a null check.
     */
    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }


    private class TouchableStreetViewWrapper extends FrameLayout {

        public TouchableStreetViewWrapper(Context context) {
            super(context);
        }

        /**
         * Press and release each trigger the listener, so a tap notifies twice. Passing the event
         * to the superclass keeps panorama gestures working.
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
