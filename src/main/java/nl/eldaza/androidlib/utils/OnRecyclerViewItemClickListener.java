/*
 * Callback that receives the clicked item itself, typed by the list's element type.
 */
package nl.eldaza.androidlib.utils;

public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(T item);
}
