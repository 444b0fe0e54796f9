/*
 * Presents one flat inbox list built from four RecyclerViewAdapter instances at fixed positions:
 * folder rows for archived and starred items at 0 and 1, a section title at 2, a single area row
 * at 3, a second section title at 4, and feature rows from 5 on. Each outer position is routed to
 * its child adapter for view type, view creation and binding, with the offset 5 removed for
 * features. Clicks from child adapters come back through onItemClick and become calls on
 * OnInboxItemClickListener. Feature inserts and removals also rebind the folder rows, whose titles
 * show counts.
 */
package nl.eldaza.androidlib.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.utils.OnRecyclerViewItemClickListener;

public class InboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnRecyclerViewItemClickListener {

    /**
     * Callbacks for the three clickable kinds of row; section titles report no clicks.
     */
    public interface OnInboxItemClickListener {
        void onFolderItemClick(FolderType folderType);
        void onAreaItemClick();
        void onFeatureItemClick(Feature feature);
    }

    /**
     * Folder rows; each constant supplies its own title string, count and icon.
     */
    public enum FolderType {
        ARCHIVE,
        FAVORITE;

        public String getTitle(Context context) {
            // The title resource is formatted with the count as its argument, so a string with one
            // placeholder and 3 archived items gives a title containing 3; the count is read from
            // Inbox.getCurrent() on each call.
            return context.getString(getTitleResourceId(), this.getItemCount());
        }

        private int getItemCount() {
            switch(this) {
                case ARCHIVE:
                    return Inbox.getCurrent().archiveCount();
                case FAVORITE:
                    return Inbox.getCurrent().favoriteCount();
            }
            // Reached only if a constant has no case in this switch.
            return -1;
        }

        private int getTitleResourceId() {
            switch(this) {
                case ARCHIVE:
                    return R.string.deleted_items;
                case FAVORITE:
                    return R.string.starred_items;
            }
            return -1;
        }

        public Drawable getDrawable(Context context) {
            return ContextCompat.getDrawable(context, getDrawableResourceId());
        }

        private int getDrawableResourceId() {
            switch(this) {
                case ARCHIVE:
                    return R.drawable.ic_deleted_items;
                case FAVORITE:
                    return R.drawable.ic_star;
            }
            return -1;
        }
    }

    /**
     * May be null, in which case onItemClick ignores every click.
     */
    private OnInboxItemClickListener inboxItemClickListener;
    private RecyclerViewAdapter<FolderType> foldersRecyclerViewAdapter;
    private RecyclerViewAdapter<Object> areaRecyclerViewAdapter;
    private RecyclerViewAdapter<String> sectionRecyclerViewAdapter;
    private RecyclerViewAdapter<Feature> featureRecyclerViewAdapter;

    /**
     * View types returned by getItemViewType and passed back into onCreateViewHolder.
     */
    private static class InboxViewType {
        static int SECTION = 0, AREA = 1, ARCHIVE_FAVORITE = 2, FEATURE = 3;
    }

    public InboxAdapter(ArrayList<Feature> features, OnInboxItemClickListener inboxItemClickListener) {
        this.inboxItemClickListener = inboxItemClickListener;
        // The child adapter keeps the feature list by reference; its clicks come back to this
        // adapter's onItemClick.
        this.featureRecyclerViewAdapter = new RecyclerViewAdapter<>(features, this, R.layout.row_feature);

        ArrayList<String> sectionTitles = new ArrayList<>();
        sectionTitles.add("Gebiedsmeldingen");
        sectionTitles.add("Meldingen met een locatie");
        // Section titles get no click listener, so tapping them reports nothing. Their order
        // matters: index 0 is bound at outer position 2 and index 1 at position 4.
        this.sectionRecyclerViewAdapter = new RecyclerViewAdapter<>(sectionTitles, null, R.layout.row_section);

        ArrayList<FolderType> folders = new ArrayList<>();
        folders.add(FolderType.ARCHIVE);
        folders.add(FolderType.FAVORITE);
        this.foldersRecyclerViewAdapter = new RecyclerViewAdapter<>(folders, this, R.layout.row_folder);

        // One placeholder object stands for the single area row; onItemClick treats it as an area
        // click because it is neither a Feature nor a FolderType.
        ArrayList<Object> areaItems = new ArrayList<>();
        areaItems.add(new Object());
        this.areaRecyclerViewAdapter = new RecyclerViewAdapter<>(areaItems, this, R.layout.row_area);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each child adapter inflates its own layout and does not use viewType, so the choice of
        // adapter alone picks the layout. Any type other than the three checked falls to the
        // feature layout.
        if(viewType == InboxViewType.ARCHIVE_FAVORITE) {
            return foldersRecyclerViewAdapter.onCreateViewHolder(parent, viewType);
        } else if(viewType == InboxViewType.SECTION) {
            return sectionRecyclerViewAdapter.onCreateViewHolder(parent, viewType);
        } else if(viewType == InboxViewType.AREA) {
            return areaRecyclerViewAdapter.onCreateViewHolder(parent, viewType);
        } else {
            return featureRecyclerViewAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Maps an outer position to its child adapter using the same layout as getItemViewType and
     * onBindViewHolder; all three must stay in step.
     */
    private RecyclerViewAdapter adapterForPosition(int position) {
        if(position == 0 || position == 1) {
            return foldersRecyclerViewAdapter;
        } else if(position == 2) {
            return sectionRecyclerViewAdapter;
        } else if(position == 3) {
            return areaRecyclerViewAdapter;
        } else if(position == 4) {
            return sectionRecyclerViewAdapter;
        } else {
            return featureRecyclerViewAdapter;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Folder rows bind at their own position because they occupy 0 and 1 in both the outer and
        // the child list.
        if(position == 0 || position == 1) {
            foldersRecyclerViewAdapter.onBindViewHolder((RecyclerViewAdapter.ViewHolder) holder, position);
        } else if(position == 2) {
            sectionRecyclerViewAdapter.onBindViewHolder((RecyclerViewAdapter.ViewHolder)holder, 0);
        } else if(position == 3) {
            areaRecyclerViewAdapter.onBindViewHolder((RecyclerViewAdapter.ViewHolder)holder, 0);
        } else if(position == 4) {
            sectionRecyclerViewAdapter.onBindViewHolder((RecyclerViewAdapter.ViewHolder)holder, 1);
        } else {
            // Features start at outer position 5, so outer 7 binds the third feature, at index 2.
            featureRecyclerViewAdapter.onBindViewHolder((RecyclerViewAdapter.ViewHolder)holder, position - 5);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0 || position == 1) {
            return InboxViewType.ARCHIVE_FAVORITE;
        } else if(position == 2) {
            return InboxViewType.SECTION;
        } else if(position == 3) {
            return InboxViewType.AREA;
        } else if(position == 4) {
            return InboxViewType.SECTION;
        } else {
            return InboxViewType.FEATURE;
        }
    }

    @Override
    public int getItemCount() {
        // Folders 2, sections 2 and area 1 give a fixed 5 rows ahead of the features, matching the
        // offset used elsewhere; with 4 features the list has 9 rows.
        return foldersRecyclerViewAdapter.getItemCount() + sectionRecyclerViewAdapter.getItemCount() + areaRecyclerViewAdapter.getItemCount() + featureRecyclerViewAdapter.getItemCount();
    }

    @Override
    public void onItemClick(Object item) {
        if(inboxItemClickListener == null) {
            return;
        }
        if(item instanceof Feature) {
            inboxItemClickListener.onFeatureItemClick((Feature)item);
        } else if(item instanceof FolderType) {
            inboxItemClickListener.onFolderItemClick((FolderType)item);
        } else {
            // Anything else is the placeholder object from the area row.
            inboxItemClickListener.onAreaItemClick();
        }
    }

    public Feature getFeature(int position) {
        // Takes an outer list position; position 5 returns the first feature.
        return featureRecyclerViewAdapter.getItem(position - 5);
    }

    public void removeFeatureAtPosition(int position) {
        // The feature leaves the child list first, so getItemCount already reflects the smaller
        // list when the notifications run.
        featureRecyclerViewAdapter.removeItem(position - 5);
        notifyItemRemoved(position);
        // Folder rows 0 and 1 are rebound so their titles read the counts from Inbox.getCurrent()
        // again.
        notifyItemChanged(0);
        notifyItemChanged(1);
        // Rows from the changed position on are rebound, so the positions their click listeners
        // captured follow the shift.
        notifyItemRangeChanged(position, getItemCount());
    }

    public void insertFeatureAtPosition(Feature feature, int position) {
        // Uses the same offset as removal: inserting at outer position 5 puts the feature at the
        // head of the child list.
        featureRecyclerViewAdapter.insertItem(feature, position - 5);
        notifyItemInserted(position);
        notifyItemChanged(0);
        notifyItemChanged(1);
        notifyItemRangeChanged(position, getItemCount());
    }

    public void removeFeature(Feature feature) {
        // indexOf gives -1 when the feature is absent, which becomes 4, so the check below skips
        // removal; a feature at index 0 gives 5 and is removed.
        int position = featureRecyclerViewAdapter.indexOf(feature) + 5;
        if(position >= 5) {
            removeFeatureAtPosition(position);
        }
    }

    public void updateFeatures(ArrayList<Feature> features) {
        // The new list replaces the old one by reference.
        featureRecyclerViewAdapter.updateDataset(features);
        updateDataSet();
    }

    private void updateDataSet() {
        // Selection is cleared because the old index may point at a different feature in the new
        // list.
        featureRecyclerViewAdapter.deselect();
        foldersRecyclerViewAdapter.notifyDataSetChanged();
        sectionRecyclerViewAdapter.notifyDataSetChanged();
        featureRecyclerViewAdapter.notifyDataSetChanged();
        areaRecyclerViewAdapter.notifyDataSetChanged();
        // Rebinds every outer row, including the folder titles with their counts.
        notifyDataSetChanged();
    }
}
