/*
 * Drives the screens that follow the start through their views. Each test creates a device with
 * Steps at the given radii, builds an activity, waits for loaded data to appear, and checks the
 * views. Where data changes, it also reads the stored data back through the controllers.
 * Navigation is checked with next and up from AppTestBase. The private helpers click a view by its
 * label, read a category row's checkbox, and ask the controller whether a category is checked.
 */
package nl.eldaza.androidlib;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import nl.eldaza.androidlib.controllers.CategoryController;
import nl.eldaza.androidlib.controllers.PositionController;
import nl.eldaza.androidlib.fragments.PositionFragment;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.models.Category;
import nl.eldaza.androidlib.models.position.Position;

import static nl.eldaza.androidlib.Steps.app;
import static nl.eldaza.androidlib.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens after the start: position pager, positions list, categories and info. */
public class MainScreensTest extends AppTestBase {

    @Test
    public void pagerShowsEachPositionWithItsFeatureCountOnTheSharedMap() throws Exception {
        Steps.device(500, 2000);
        PositionPagerActivity pager = Robolectric.buildActivity(PositionPagerActivity.class).setup().get();
        ViewPager pages = pager.findViewById(R.id.container);
        assertEquals(2, pages.getAdapter().getCount());
        // The 500 m and 2000 m positions are expected to show 6 and 11 features; the wait covers
        // pages whose counts arrive late.
        waitFor(() -> texts(pages).contains("6 meldingen\n") && texts(pages).contains("11 meldingen\n"));

        GoogleMap map = Steps.map(pager.getSupportFragmentManager().findFragmentByTag("MapFragment"));
        // One circle marks the current page's position; the same Circle object takes the new
        // radius when the page changes, which the read after setCurrentItem checks.
        waitFor(() -> map.getCircles().size() == 1);
        Circle circle = map.getCircles().get(0);
        assertEquals(500, circle.getRadius(), 0);
        pages.setCurrentItem(1);
        assertEquals(2000, circle.getRadius(), 0);

        click(pager, R.string.settings);
        up(next(pager, PositionsActivity.class), PositionPagerActivity.class);
        click(pager, R.string.info);
        next(pager, InfoActivity.class);
    }

    @Test
    public void pagerDropsAPositionDeletedOnTheList() throws Exception {
        Steps.device(500, 1000, 2000);
        ActivityController<PositionPagerActivity> shown = Robolectric.buildActivity(PositionPagerActivity.class).setup();
        PositionPagerActivity pager = shown.get();
        ViewPager pages = pager.findViewById(R.id.container);
        GoogleMap map = Steps.map(pager.getSupportFragmentManager().findFragmentByTag("MapFragment"));
        pages.setCurrentItem(1);
        // The middle page, at 1000 m, is made current so that its deletion can be seen when the
        // pager comes back.
        waitFor(() -> map.getCircles().size() == 1 && map.getCircles().get(0).getRadius() == 1000);

        PositionsActivity list = Robolectric.buildActivity(PositionsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.positions_recyclerview);
        waitFor(() -> rows.getChildCount() == 3);
        // Row 1 of the list is the 1000 m position, as the edit screen's radius text confirms.
        rows.getChildAt(1).performClick();
        SetupRadiusActivity edit = next(list, SetupRadiusActivity.class);
        assertTrue(texts(edit.getWindow().getDecorView()).contains("1000 meter"));
        shadowOf(edit).clickMenuItem(R.id.menu_item_position_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);

        // The pager picks up the deletion by cycling through stop and restart; after that, no page
        // may still carry 1000 m.
        shown.pause().stop().restart().start().resume();
        for (Fragment page : pager.getSupportFragmentManager().getFragments()) {
            if (page instanceof PositionFragment) {
                Position onPage = page.getArguments().getParcelable("nl.eldaza.data.intent.position");
                assertTrue(onPage.getRadius() != 1000);
            }
        }
        // The reload may add circles, so the newest one is read; it must show 2000, the position
        // that follows 500.
        Circle circle = map.getCircles().get(map.getCircles().size() - 1);
        assertEquals(2000, circle.getRadius(), 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void positionsListEditsDeletesAddsAndOpensCategories() throws Exception {
        Steps.device(500, 2000);
        PositionsActivity list = Robolectric.buildActivity(PositionsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.positions_recyclerview);
        waitFor(() -> rows.getChildCount() == 2);
        String shown = texts(rows);
        assertTrue(shown, shown.contains("Domplein 29, Utrecht\nStraal: 500 meter\n")
                && shown.contains("Domplein 29, Utrecht\nStraal: 2000 meter\n"));

        rows.getChildAt(1).performClick();
        SetupRadiusActivity edit = next(list, SetupRadiusActivity.class);
        assertTrue(texts(edit.getWindow().getDecorView()).contains("2000 meter"));
        // Navigating up is checked first, and then the same edit screen deletes its position.
        up(edit, PositionsActivity.class);
        shadowOf(edit).clickMenuItem(R.id.menu_item_position_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);
        // The raw ApiResponseListener cast lets the generic listener from call reach getPositions;
        // only the 500 m position may remain.
        List<Position> left = (List<Position>) call(l -> PositionController.getPositions(app(), (ApiResponseListener) l));
        assertEquals(1, left.size());
        assertEquals(500, left.get(0).getRadius());

        list.findViewById(R.id.positions_fab).performClick();
        next(list, SetupChooseActivity.class);
        click(list, R.string.categories);
        up(next(list, CategoriesActivity.class), PositionsActivity.class);
    }

    @Test
    public void categoryTapFlipsItOnTheServerAndOnScreen() throws Exception {
        Steps.device(500);
        CategoriesActivity screen = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.categories_recyclerview);
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals("Bouwen\nEvenementen\nMilieu\nVerkeer\n", texts(rows));
        // Bouwen starts checked, so the first tap must clear it and the second must set it again,
        // both on screen and in the controller's data; row 1 stays checked, so a tap changes only
        // its own row.
        for (boolean checked : new boolean[] {false, true}) {
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            waitFor(() -> checkShown(rows, 0) == checked && checkedOnServer("Bouwen") == checked);
            assertTrue(checkShown(rows, 1));
        }
    }

    @Test
    public void infoLoadsTheAppInfoFromTheServer() throws Exception {
        Steps.device();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        WebView web = info.findViewById(R.id.info_webview);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        // The base URL is the fonts asset folder, so the page can load Lato-Regular.ttf by a
        // relative name.
        assertEquals("file:///android_asset/fonts/", loaded.baseUrl);
        assertTrue(loaded.data, loaded.data.contains("<h1>Over deze app</h1>") && loaded.data.contains("Lato-Regular.ttf"));
    }

    private static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view with that label; if none is found, the test fails with an index
        // error.
        found.get(0).performClick();
    }

    private static boolean checkShown(RecyclerView rows, int row) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(row);
        // A row that is not laid out has no holder and counts as unchecked; a checked category
        // shows a visible checkbox.
        return holder != null && holder.itemView.findViewById(R.id.category_checkbox).getVisibility() == View.VISIBLE;
    }

    @SuppressWarnings("unchecked")
    private static boolean checkedOnServer(String name) throws Exception {
        // Fetches the categories anew on each call, so the test's wait sees changes; an unknown
        // name fails the test.
        List<Category> categories = (List<Category>) call(l -> CategoryController.getAllCategories(app(), (ApiResponseListener) l));
        for (Category category : categories) {
            if (category.getName().equals(name)) {
                return category.getChecked();
            }
        }
        throw new AssertionError(name);
    }
}
