/*
 * A frame layout that passes every intercepted touch event to a callback and never claims one. Its
 * children therefore still get the full gesture, while the callback can watch it.
 */
package nl.eldaza.androidlib.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableFrameLayout extends FrameLayout {

    public interface TouchCallback {
        void onMotionEvent(MotionEvent ev);
    }

    private TouchCallback callback;

    public TouchableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableFrameLayout(Context context) {
        super(context);
    }

    // return true to consume the event, return false to let the children handle
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The callback must be set before the first touch, since it is called without a null
        // check.
        callback.onMotionEvent(ev);
        return false;
    }

    /**
     * Replaces any earlier callback; only one is held at a time.
     */
    public void setCallback(TouchCallback callback) {
        this.callback = callback;
    }
}
