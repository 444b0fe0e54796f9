package nl.eldaza.androidlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * Map view that reports touches on the map to an OnTouchListener, like OAMapFragment does.
 */
public class OAMapView extends MapView {

    // In full: inside a View, OnTouchListener would name View's own interface.
    private nl.eldaza.androidlib.interfaces.OnTouchListener mListener;

    public OAMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(nl.eldaza.androidlib.interfaces.OnTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports only down and up, and only once a listener is set; the event always passes on.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onTouch();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
