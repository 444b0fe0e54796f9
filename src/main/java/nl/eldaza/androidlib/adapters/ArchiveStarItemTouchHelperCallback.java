/*
 * Lets feature rows be swiped toward either edge and forwards each swipe's adapter position to an
 * ItemSwipeListener, left as onItemSwipeLeft and right as onItemSwipeRight. getMovementFlags
 * limits swiping to FeatureRow holders. onChildDraw paints an orange band with a star behind a row
 * moving right, and an archive-coloured band with a delete icon otherwise. onSwiped then reports
 * the result.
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

public class ArchiveStarItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemSwipeListener mAdapter;

    public ArchiveStarItemTouchHelperCallback(ItemSwipeListener adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Holders not made by RecyclerViewAdapter get 0 flags, so only RecyclerViewAdapter rows
        // can move.
        if(!(viewHolder instanceof RecyclerViewAdapter.ViewHolder)) {
            return 0;
        }
        RecyclerViewAdapter.ViewHolder holder = (RecyclerViewAdapter.ViewHolder)viewHolder;
        // Only feature rows can be swiped; drag flags are 0 in every case, so no row can be
        // dragged.
        if(!(holder.mRow instanceof FeatureRow)) {
            return 0;
        }
        Log.d("OA", "allow swiping left to right");
        // START and END together allow both swipe directions, unlike the start-only callbacks.
        return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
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
        // Both branches pass the position current when the swipe ends, taken from
        // getAdapterPosition.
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
            // Positive dX means the row has moved right by dX pixels.
            if (dX > 0) {
                //right
                Bitmap icon = BitmapFactory.decodeResource(recyclerView.getContext().getResources(), R.drawable.ic_star_white);
                Paint p = new Paint();
                p.setColor(ContextCompat.getColor(context, R.color.orange));
                // The band runs from the row's left edge to dX, so it grows with the swipe: at dX
                // 120 it covers the first 120 px, the strip the row has uncovered.
                c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);
                // The star sits 16 dp in from the left edge and is centred between the row's top
                // and bottom.
                c.drawBitmap(icon,
                        (float) itemView.getLeft() + DpPxConverter.convertDpToPixel(16, context),
                        (float) itemView.getTop() + ((float) itemView.getBottom() - (float) itemView.getTop() - icon.getHeight()) / 2,
                        p);
            } else {
                //Left
                Bitmap icon = BitmapFactory.decodeResource(recyclerView.getContext().getResources(), R.drawable.ic_delete_large);
                // A dX of exactly 0 also lands in this branch, so in swipe state the archive
                // background is drawn even before the row has moved.
                Paint p = new Paint();
                p.setColor(ContextCompat.getColor(context, R.color.archive));
                // Unlike the star band, this one covers the full row width regardless of dX.
                c.drawRect(0, itemView.getTop(), itemView.getMeasuredWidth(), itemView.getBottom(), p);
                // The delete icon is placed 16 dp in from the right edge and centred vertically,
                // like the star.
                c.drawBitmap(icon,
                        (float) itemView.getWidth() - icon.getWidth() - DpPxConverter.convertDpToPixel(16, context),
                        (float) itemView.getTop() + ((float) itemView.getBottom() - (float) itemView.getTop() - icon.getHeight()) / 2,
                        p);
            }
        }
        // Runs after the background so the default translation of the row by dX is drawn over it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
