/*
 * Contract for row views: show selection state and bind one item.
 */
package nl.eldaza.androidlib.adapters.rows;

public interface RecyclerViewRow<T> {

	void setRowSelected(boolean isSelected);

	void showData(T object);
}
