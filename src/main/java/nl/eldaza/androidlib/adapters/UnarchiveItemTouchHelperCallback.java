/*
 * Lets feature rows be swiped toward the start edge and hands each finished swipe's adapter
 * position to an ItemSwipeListener. ItemTouchHelper asks getMovementFlags which rows may move,
 * calls onChildDraw on every frame of the gesture, and calls onSwiped once the swipe completes.
 * While a row moves left, onChildDraw draws an archive-coloured band with an unarchive icon behind
 * it.
 */
package nl.eldaza.androidlib.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.adapters.rows.FeatureRow;
import nl.eldaza.androidlib.utils.DpPxConverter;

public class UnarchiveItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Set once in the constructor; receives every completed swipe.
     */
    private final ItemSwipeListener mAdapter;

    public UnarchiveItemTouchHelperCallback(ItemSwipeListener adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows not built by RecyclerViewAdapter get 0 flags and stay fixed.
        if(!(viewHolder instanceof RecyclerViewAdapter.ViewHolder)) {
            return 0;
        }
        RecyclerViewAdapter.ViewHolder holder = (RecyclerViewAdapter.ViewHolder)viewHolder;
        // Only feature rows can be swiped; the drag flags passed below are 0, so even with
        // long-press drag enabled no row can be dragged.
        if(!(holder.mRow instanceof FeatureRow)) {
            return 0;
        }
        return makeMovementFlags(0, ItemTouchHelper.START);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.d("OA", "swiped!");
        // The position is read when the swipe ends, so it follows the adapter's current data.
        if (direction == ItemTouchHelper.START) {
            mAdapter.onItemSwipeLeft(viewHolder.getAdapterPosition());
        } else if (direction == ItemTouchHelper.END) {
            mAdapter.onItemSwipeRight(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Context context = recyclerView.getContext();
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            // Only a negative dX, a row moving left, gets a background.
            if (dX < 0) {
                //Left
                Bitmap icon = BitmapFactory.decodeResource(recyclerView.getContext().getResources(), R.drawable.ic_unarchive);
                Paint p = new Paint();
                p.setColor(ContextCompat.getColor(context, R.color.archive));
                // The band covers the full row width, not just the strip the row has uncovered.
                c.drawRect(0, itemView.getTop(), itemView.getMeasuredWidth(), itemView.getBottom(), p);
                // Icon x is the row width minus the icon width minus 16 dp: for a 1080 px row, a
                // 96 px icon and 16 dp of 48 px, x = 936. The icon is also centred vertically in
                // the row.
                c.drawBitmap(icon,
                        (float) itemView.getWidth() - icon.getWidth() - DpPxConverter.convertDpToPixel(16, context),
                        (float) itemView.getTop() + ((float) itemView.getBottom() - (float) itemView.getTop() - icon.getHeight()) / 2,
                        p);
            }
        }
        // Called last so the default translation of the row by dX is drawn over the background.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
