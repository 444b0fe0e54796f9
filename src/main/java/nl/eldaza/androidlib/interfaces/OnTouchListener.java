/*
 * A single no-argument callback, so implementers receive no touch details.
 */
package nl.eldaza.androidlib.interfaces;

public interface OnTouchListener {
    void onTouch();
}
