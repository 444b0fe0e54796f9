/*
 * Binds each item of a list into a row view whose layout root implements RecyclerViewRow, and
 * tracks a single selected position. A tap on a row marks it as selected, reports the item to the
 * optional click listener, and rebinds the old and new selected rows so setRowSelected shows the
 * change. Insert and remove keep the selected index pointing at the same item.
 */
package nl.eldaza.androidlib.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import nl.eldaza.androidlib.adapters.rows.RecyclerViewRow;
import nl.eldaza.androidlib.utils.OnRecyclerViewItemClickListener;

public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    private int layoutId;
    private ArrayList<T> mDataset;
    private OnRecyclerViewItemClickListener<T> onRecyclerViewItemClickListener;

    public RecyclerViewAdapter(ArrayList<T> data, OnRecyclerViewItemClickListener<T> onRecyclerViewItemClickListener, int layoutId) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        this.mDataset = data;
        this.layoutId = layoutId;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerViewRow mRow;

        public ViewHolder(RecyclerViewRow row) {
            // The row is itself the item view, so the layout root must be a View that implements
            // RecyclerViewRow.
            super((View)row);
            mRow = row;
        }
    }

    public void updateDataset(ArrayList<T> dataset) {
        mDataset = dataset;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The cast throws ClassCastException if the inflated root does not implement
        // RecyclerViewRow.
        ViewHolder vh = new ViewHolder((RecyclerViewRow)v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mRow.showData(mDataset.get(position));
        ((View)holder.mRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the position given at bind time, so rows must be rebound
                // after shifts for clicks to report the right item.
                int previousSelectedPosition = selectedPosition;
                selectedPosition = position;
                if(onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(mDataset.get(position));
                }
                // Rebinding both rows moves the highlight; on the first click the previous value
                // is -1.
                notifyItemChanged(previousSelectedPosition);
                notifyItemChanged(selectedPosition);
            }
        });

        // Set on every bind, since a recycled view may still show an old selection.
        holder.mRow.setRowSelected(selectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public T getItem(int position) {
        return mDataset.get(position);
    }

    public void removeItem(int position) {
        // Like replaceItem, accepts an indexOf result directly; an item that is not found is ignored.
        if(position == -1) {
            return;
        }
        if(selectedPosition == position) {
            deselect();
        }

        // Items after the removed one move up by one, so a selection at 5 becomes 4 when item 2 is
        // removed.
        if(selectedPosition > position) {
            selectedPosition = selectedPosition - 1;
        }

        mDataset.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void insertItem(T item, int position) {
        // A selection at or after the insert point moves down: inserting at 3 with 3 selected
        // makes it 4, keeping the same item selected.
        if( selectedPosition >= position) {
            selectedPosition = selectedPosition + 1;
        }
        mDataset.add(position, item);
        notifyItemInserted(position);
        notifyDataSetChanged();
    }

    public int indexOf(T item) {
        return mDataset.indexOf(item);
    }

    public void replaceItem(T item, int index) {
        if(index == -1) {
            return;
        }
        mDataset.set(index, item);
        notifyItemChanged(index);
    }

    public ArrayList<T> getDataset() {
        // Returns the list itself, so changes made through it bypass the notifications.
        return mDataset;
    }

    public void deselect() {
        // Only resets the index; callers notify the rows themselves.
        selectedPosition = -1;
    }
}
