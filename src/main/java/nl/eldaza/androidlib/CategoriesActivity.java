/*
 * Shows the shared categories, sorted by name, as a list; a tap asks CategoryController to toggle
 * that category on the server. On success the returned category takes the tapped row's place and
 * keeps the icon of the category it replaces. On failure nothing changes and the row keeps its old
 * check.
 */
package nl.eldaza.androidlib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;

import nl.eldaza.androidlib.adapters.RecyclerViewAdapter;
import nl.eldaza.androidlib.comparators.CategoryNameComparator;
import nl.eldaza.androidlib.controllers.CategoryController;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.models.Category;
import nl.eldaza.androidlib.models.collections.CategoryData;
import nl.eldaza.androidlib.utils.OnRecyclerViewItemClickListener;

/**
 * Lists the categories with their check; a tap turns a category on or off on the server.
 */
public class CategoriesActivity extends AppCompatActivity implements OnRecyclerViewItemClickListener<Category> {

    /**
     * Kept as a field so the toggle callback, which runs after onCreate has returned, can swap the
     * returned category into its row.
     */
    private RecyclerViewAdapter<Category> mAdapter;

    /**
     * setContentView has to run before the findViewById calls below. setSupportActionBar has to
     * run before getSupportActionBar, which otherwise returns null and fails on the Up call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The sort happens before the adapter gets the list, so the first draw is already in
        // CategoryNameComparator order.
        ArrayList<Category> categories = CategoryData.getInstance().getCategories();
        Collections.sort(categories, new CategoryNameComparator());
        // Passing this as the listener is what routes row taps to onItemClick.
        mAdapter = new RecyclerViewAdapter<>(categories, this, R.layout.row_category);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.categories_recyclerview);
        // Without a layout manager a RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * The tapped category is final so the callback can still reach it once the server answers.
     */
    @Override
    public void onItemClick(final Category category) {
        CategoryController.toggleCategory(this, category, new ApiResponseListener<Category>() {
            @Override
            public void success(Category result) {
                // The server's copy has no icon yet; it keeps the one loaded at start.
                result.setOverlay(category.getOverlay());
                // indexOf runs when the answer arrives rather than at tap time, so the row is
                // found wherever the tapped object sits by then.
                mAdapter.replaceItem(result, mAdapter.indexOf(category));
            }

            // Empty on purpose: a failed toggle leaves the list untouched, so the old check stays
            // visible.
            @Override
            public void failed(OAError error) {
            }
        });
    }
}
