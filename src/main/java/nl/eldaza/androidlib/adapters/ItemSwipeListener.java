/*
 * Receives the adapter position of a row swiped left or right.
 */
package nl.eldaza.androidlib.adapters;

public interface ItemSwipeListener {
    void onItemSwipeLeft(int position);
    void onItemSwipeRight(int position);
}
