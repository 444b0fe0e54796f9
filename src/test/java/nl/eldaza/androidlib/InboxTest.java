/*
 * Tests the inbox screens together with the Inbox data behind them. The inbox list has five fixed
 * rows: the archive folder at 0, the favourites folder at 1, a section title at 2, the area row at
 * 3 and a section title at 4. Feature rows start at 5. A left swipe archives and a right swipe
 * stars; both can be undone. The archive, favourites, area and map screens, plus the cluster
 * renderer, are covered one test each. The helpers at the end find each screen's list and swipe
 * fragment, and reduce feature lists to sorted ids.
 */
package nl.eldaza.androidlib;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nl.eldaza.androidlib.adapters.InboxAdapter;
import nl.eldaza.androidlib.adapters.ItemSwipeListener;
import nl.eldaza.androidlib.adapters.RecyclerViewAdapter;
import nl.eldaza.androidlib.clusterutils.ClusterItemFeatureRenderer;
import nl.eldaza.androidlib.datamanagers.FeatureManager;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.feature.FeatureClusterItem;
import nl.eldaza.androidlib.utils.FontManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InboxTest extends InboxTestBase {

    /**
     * The pager's button text arrives asynchronously, so the test waits until it reads "6
     * meldingen" before tapping.
     */
    @Test
    public void inboxFromPositionPage() throws Exception {
        openPosition();
        final PositionPagerActivity pager = Robolectric.buildActivity(PositionPagerActivity.class).setup().get();
        waitFor(() -> {
            Button button = pager.findViewById(R.id.button_position_alerts);
            return button != null && button.getText().toString().equals("6 meldingen");
        });
        pager.findViewById(R.id.button_position_alerts).performClick();
        // Opening the inbox starts SwipeInfoActivity, whose Up leads back to the inbox. The last
        // lines show a second inbox starts nothing.
        InboxActivity inbox = next(pager, InboxActivity.class);
        up(next(inbox, SwipeInfoActivity.class), InboxActivity.class);
        up(inbox, PositionPagerActivity.class);

        RecyclerView list = inbox.findViewById(R.id.inbox_recyclerview);
        InboxAdapter adapter = (InboxAdapter) list.getAdapter();
        List<View> rows = rows(list);
        // 8 rows = the 5 fixed rows + features 1, 2 and 3. Their titles are bold because they are
        // still new.
        assertEquals(8, rows.size());
        assertEquals("Prullenbak (0)", text(rows.get(0), R.id.folder_textview));
        assertEquals("Belangrijk (0)", text(rows.get(1), R.id.folder_textview));
        assertEquals("3 nieuwe gebiedsmeldingen", text(rows.get(3), R.id.area_title_textview));
        assertEquals("3 gebiedsmeldingen in totaal", text(rows.get(3), R.id.area_subtitle_textview));
        Typeface bold = FontManager.sharedInstance().loadFont("Lato-Bold", inbox);
        for (View row : rows.subList(5, 8)) {
            assertSame(bold, ((TextView) row.findViewById(R.id.feature_title_textview)).getTypeface());
        }

        InboxActivityFragment fragment = (InboxActivityFragment) inbox.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_inbox);
        Feature first = adapter.getFeature(5);
        // Archiving row 5 takes it out of the list (8 to 7 rows) and raises the archive folder
        // count to 1.
        fragment.onItemSwipeLeft(5);
        assertTrue(Inbox.getCurrent().isArchived(first));
        rows = rows(list);
        assertEquals(7, rows.size());
        assertEquals("Prullenbak (1)", text(rows.get(0), R.id.folder_textview));
        // Undo puts the same object back at row 5 and the folder count returns to 0.
        undo(inbox);
        assertFalse(Inbox.getCurrent().isArchived(first));
        assertSame(first, adapter.getFeature(5));
        assertEquals("Prullenbak (0)", text(rows(list).get(0), R.id.folder_textview));

        Feature second = adapter.getFeature(6);
        // A right swipe stars the feature and also removes it from this list: 7 rows, favourites
        // count 1.
        fragment.onItemSwipeRight(6);
        assertTrue(Inbox.getCurrent().isFavorite(second));
        assertEquals("Belangrijk (1)", text(rows(list).get(1), R.id.folder_textview));
        assertEquals(7, adapter.getItemCount());

        // Opening a row marks its feature as read, so its title switches from the bold font to the
        // regular one.
        rows(list).get(5).performClick();
        Intent open = shadowOf(inbox).getNextStartedActivity();
        assertEquals(FeatureActivity.class.getName(), open.getComponent().getClassName());
        assertSame(first, open.getParcelableExtra("nl.eldaza.data.intent.feature"));
        assertFalse(Inbox.getCurrent().isNew(first));
        TextView title = rows(list).get(5).findViewById(R.id.feature_title_textview);
        assertSame(FontManager.sharedInstance().loadFont("Lato-Regular", inbox), title.getTypeface());

        shadowOf(inbox).clickMenuItem(R.id.menu_item_map);
        next(inbox, InboxMapActivity.class);
        InboxActivity again = Robolectric.buildActivity(InboxActivity.class).setup().get();
        // A second inbox starts no other screen; the swipe info appears once.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Works on Inbox directly. Point features 1, 2 and 3 form the inbox and area features 6, 7 and
     * 9 the area inbox. Starring moves a feature from the inbox to favourites. Archiving clears
     * its favourite and new flags.
     */
    @Test
    public void archiveStarReadAndClean() throws Exception {
        openPosition();
        Inbox inbox = Inbox.getCurrent();
        Feature point = feature(1);
        Feature area = feature(7);
        assertEquals("[1, 2, 3]", ids(inbox.featuresInInbox()));
        assertEquals("[6, 7, 9]", ids(inbox.featuresInAreaInbox()));
        assertTrue(inbox.isNew(point));

        inbox.markAsStarred(point);
        assertEquals("[1]", ids(inbox.featuresInFavorites()));
        assertEquals("[2, 3]", ids(inbox.featuresInInbox()));
        inbox.markAsArchived(point);
        assertFalse(inbox.isFavorite(point));
        assertEquals("[1]", ids(inbox.featuresInArchive()));
        assertFalse(inbox.isNew(point));
        inbox.markAsArchived(area);
        inbox.markAsRead(feature(6));
        // Area 7 is archived and 6 is read, leaving 6 and 9 counted and only 9 new. The archive
        // holds 1 and 7.
        assertEquals(2, inbox.areaCount());
        assertEquals(1, inbox.areaNewCount());
        assertEquals(2, inbox.archiveCount());

        ArrayList<Feature> all = FeatureManager.getInstance().getFeatures(position);
        // With no features stored for the position, the area counts drop to 0. The archive marks
        // still come back once the list is restored.
        FeatureManager.getInstance().setFeaturesForPosition(null, position);
        inbox.setPosition(position);
        assertEquals(0, inbox.areaCount() + inbox.areaNewCount());
        FeatureManager.getInstance().setFeaturesForPosition(all, position);
        assertEquals(2, inbox.archiveCount());

        // A setPosition while feature 1 is absent drops its archive mark for good. After the full
        // list returns, the archive holds only 7 and feature 1 stays not new.
        ArrayList<Feature> fewer = new ArrayList<>(all);
        fewer.remove(point);
        FeatureManager.getInstance().setFeaturesForPosition(fewer, position);
        inbox.setPosition(position);
        FeatureManager.getInstance().setFeaturesForPosition(all, position);
        assertEquals("[7]", ids(inbox.featuresInArchive()));
        assertFalse(inbox.isNew(point));
    }

    /**
     * Rows 2 and 4 hold the section titles. Feature rows 5 to 7 follow Inbox's inbox order.
     */
    @Test
    public void fixedRowsAndSelection() throws Exception {
        openPosition();
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.inbox_recyclerview);
        InboxAdapter adapter = (InboxAdapter) list.getAdapter();
        List<View> rows = rows(list);
        assertEquals("Gebiedsmeldingen", text(rows.get(2), R.id.section_title_textview));
        assertEquals("Meldingen met een locatie", text(rows.get(4), R.id.section_title_textview));
        assertEquals(Inbox.getCurrent().featuresInInbox(), java.util.Arrays.asList(
                adapter.getFeature(5), adapter.getFeature(6), adapter.getFeature(7)));
        // Feature 7 is an area feature and not in this list, so removing it changes nothing: 8
        // rows remain.
        adapter.removeFeature(feature(7));
        assertEquals(8, adapter.getItemCount());

        Feature selected = adapter.getFeature(6);
        // The highlight follows the selected feature, not the row. Swiping row 5 away moves it
        // from 6 to 5, undo brings it back to 6, and starring row 7 leaves it at 6.
        rows.get(6).performClick();
        assertEquals("[6]", highlighted(list));
        InboxActivityFragment fragment = (InboxActivityFragment) inbox.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_inbox);
        fragment.onItemSwipeLeft(5);
        assertEquals("[5]", highlighted(list));
        undo(inbox);
        assertSame(selected, adapter.getFeature(6));
        assertEquals("[6]", highlighted(list));
        fragment.onItemSwipeRight(7);
        assertEquals("[6]", highlighted(list));
    }

    @Test
    public void archiveFavoritesAreaAndMap() throws Exception {
        openPosition();
        Inbox box = Inbox.getCurrent();
        Feature one = feature(1);
        Feature two = feature(2);
        box.markAsArchived(one);
        box.markAsStarred(two);
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        shadowOf(inbox).getNextStartedActivity();
        List<View> rows = rows(list(inbox));

        rows.get(0).performClick();
        InboxArchiveActivity archive = next(inbox, InboxArchiveActivity.class);
        rows(list(archive)).get(0).performClick();
        assertSame(one, shadowOf(archive).getNextStartedActivity().getParcelableExtra("nl.eldaza.data.intent.feature"));
        // In the archive, a left swipe takes the feature out of the archive, emptying that list.
        swiper(archive).onItemSwipeLeft(0);
        assertFalse(box.isArchived(one));
        assertEquals(0, list(archive).getAdapter().getItemCount());
        up(archive, InboxActivity.class);

        rows.get(1).performClick();
        InboxFavoriteActivity favorites = next(inbox, InboxFavoriteActivity.class);
        // In favourites, a left swipe archives the feature and removes its star.
        swiper(favorites).onItemSwipeLeft(0);
        assertTrue(box.isArchived(two));
        assertFalse(box.isFavorite(two));
        assertEquals(0, list(favorites).getAdapter().getItemCount());
        up(favorites, InboxActivity.class);

        rows.get(3).performClick();
        InboxAreaActivity areas = next(inbox, InboxAreaActivity.class);
        RecyclerViewAdapter<Feature> adapter = (RecyclerViewAdapter<Feature>) list(areas).getAdapter();
        assertEquals("[6, 7, 9]", ids(adapter.getDataset()));
        // Feature 7 is the area with a polygon geometry; its detail map draws one polygon with one
        // hole.
        int polygon = adapter.indexOf(feature(7));
        rows(list(areas)).get(polygon).performClick();
        FeatureActivity detail = next(areas, FeatureActivity.class);
        GoogleMap detailMap = map(detail, R.id.feature_map);
        waitFor(() -> detailMap.getPolygons().size() == 1);
        assertEquals(1, detailMap.getPolygons().get(0).getHoles().size());

        // In the area list, each swipe is undone in turn and the row returns to the same index,
        // ending with 3 rows.
        swiper(areas).onItemSwipeLeft(polygon);
        assertTrue(box.isArchived(feature(7)));
        assertEquals(2, adapter.getItemCount());
        undo(areas);
        assertFalse(box.isArchived(feature(7)));
        assertSame(feature(7), adapter.getItem(polygon));
        swiper(areas).onItemSwipeRight(polygon);
        assertTrue(box.isFavorite(feature(7)));
        undo(areas);
        assertFalse(box.isFavorite(feature(7)));
        assertEquals(3, adapter.getItemCount());
        up(areas, InboxActivity.class);

        shadowOf(inbox).clickMenuItem(R.id.menu_item_map);
        InboxMapActivity mapActivity = next(inbox, InboxMapActivity.class);
        View mapPane = mapActivity.findViewById(R.id.row_area);
        assertEquals("2 nieuwe gebiedsmeldingen", text(mapPane, R.id.area_title_textview));
        GoogleMap map = map(mapActivity, R.id.inbox_map);
        waitFor(() -> titles(map).contains("2 alerts"));
        // The cluster snippet reads "near - far meter", using the smaller and larger distance of
        // features 1 and 3. For example, distances 120 and 80 would give "80 - 120 meter".
        int near = Math.min(one.getProperties().getDistance(), feature(3).getProperties().getDistance());
        int far = Math.max(one.getProperties().getDistance(), feature(3).getProperties().getDistance());
        assertEquals(near + " - " + far + " meter", map.getMarkers().get(titles(map).indexOf("2 alerts")).getSnippet());
        assertEquals(2, map.getMarkers().size());
        assertEquals(1, map.getCircles().size());
        mapPane.performClick();
        next(mapActivity, InboxAreaActivity.class);
        up(mapActivity, InboxActivity.class);
    }

    /**
     * At zoom 20, features 1 and 3 stay apart and feature 1 has its own marker. At zoom 14, they
     * merge into one "2 alerts" cluster and the renderer returns null for feature 1.
     */
    @Test
    public void featureJoiningAClusterLosesItsOwnMarker() throws Exception {
        openPosition();
        GoogleMap map = new GoogleMap();
        ClusterManager<FeatureClusterItem> manager = new ClusterManager<>(context, map);
        ClusterItemFeatureRenderer renderer = new ClusterItemFeatureRenderer(context, map, manager);
        manager.setRenderer(renderer);
        for (Feature feature : new Feature[] {feature(1), feature(3)}) {
            feature.getGeometry().addToMap(feature, context, map, manager);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position.getLatLng(), 20));
        manager.cluster();
        assertEquals(feature(1).getProperties().getName(), renderer.getMarkerForFeature(feature(1)).getTitle());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position.getLatLng(), 14));
        manager.cluster();
        assertEquals(Arrays.asList("2 alerts"), titles(map));
        assertNull(renderer.getMarkerForFeature(feature(1)));
    }

    /**
     * Screens without inbox_recyclerview use the view of R.id.fragment as their list.
     */
    private static RecyclerView list(AppCompatActivity activity) {
        View list = activity.findViewById(R.id.inbox_recyclerview);
        return (RecyclerView) (list != null ? list : activity.findViewById(R.id.fragment));
    }

    /**
     * The swipe handler is the fragment at R.id.fragment in the archive, favourites and area
     * screens.
     */
    private static ItemSwipeListener swiper(AppCompatActivity activity) {
        return (ItemSwipeListener) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * Ids are sorted, so the comparison does not depend on list order.
     */
    private static String ids(List<Feature> features) {
        List<Integer> ids = new ArrayList<>();
        for (Feature f : features) {
            ids.add(f.getProperties().getId());
        }
        Collections.sort(ids);
        return ids.toString();
    }

    /**
     * Starts at row 5 because the fixed rows have no feature_highlighted view.
     */
    private static String highlighted(RecyclerView list) throws Exception {
        List<Integer> out = new ArrayList<>();
        List<View> rows = rows(list);
        for (int i = 5; i < rows.size(); i++) {
            if (rows.get(i).findViewById(R.id.feature_highlighted).getVisibility() == View.VISIBLE) {
                out.add(i);
            }
        }
        return out.toString();
    }
}
