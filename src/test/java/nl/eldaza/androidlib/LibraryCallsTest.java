/*
 * Tests library pieces outside the screen flow: comparators over features parsed from GeoJSON
 * text, the location quality rules, LocationFinder's filtering of simulated fixes, and touch
 * reporting in the map views and TouchableFrameLayout. Features are built as JSON strings and
 * parsed by a Gson that has the Geometry adapter registered. Location tests build fixes with fix
 * and feed them through the shadow LocationManager, idling the main looper after each one so
 * listeners see them in order.
 */
package nl.eldaza.androidlib;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import nl.eldaza.androidlib.comparators.AfstandComparator;
import nl.eldaza.androidlib.comparators.CategoryComparator;
import nl.eldaza.androidlib.comparators.CategoryNameComparator;
import nl.eldaza.androidlib.comparators.DatumComparator;
import nl.eldaza.androidlib.comparators.PositionComparator;
import nl.eldaza.androidlib.comparators.TitleComparator;
import nl.eldaza.androidlib.controllers.CategoryController;
import nl.eldaza.androidlib.http.GeometryTypeAdapter;
import nl.eldaza.androidlib.interfaces.OnTouchListener;
import nl.eldaza.androidlib.models.Category;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.feature.Geometry;
import nl.eldaza.androidlib.models.position.Position;
import nl.eldaza.androidlib.utils.LocationFinder;
import nl.eldaza.androidlib.utils.LocationQualifier;
import nl.eldaza.androidlib.utils.OAMapFragment;
import nl.eldaza.androidlib.utils.OAStreetViewFragment;
import nl.eldaza.androidlib.utils.TouchableFrameLayout;
import nl.eldaza.androidlib.views.OAMapView;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryCallsTest extends AppTestBase {

    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Geometry.class, new GeometryTypeAdapter()).create();

    /**
     * Builds one GeoJSON Feature at a fixed point; name and date are pasted in unescaped, so they
     * must contain no quotes.
     */
    private static String feature(int id, String name, int category, String date, int distance) {
        return "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[5.12,52.09]},\"properties\":"
                + "{\"id\":" + id + ",\"name\":\"" + name + "\",\"category_id\":" + category
                + ",\"published_at\":\"" + date + "\",\"distance\":" + distance + "}}";
    }

    private static <T> List<T> sorted(List<T> items, Comparator<? super T> comparator) {
        // Sorts a copy, so features keeps its parse order, which the later get(0) calls depend on.
        List<T> copy = new ArrayList<>(items);
        copy.sort(comparator);
        return copy;
    }

    private static List<Integer> ids(List<Feature> features) {
        List<Integer> ids = new ArrayList<>();
        features.forEach(f -> ids.add(f.getProperties().getId()));
        return ids;
    }

    @Test
    public void comparatorsOrderParsedFeaturesPositionsAndCategories() throws Exception {
        Steps.device();
        ArrayList<Category> categories = call(l -> CategoryController.getAllCategories(RuntimeEnvironment.getApplication(), l));
        List<String> names = new ArrayList<>();
        sorted(categories, new CategoryNameComparator()).forEach(c -> names.add(c.getName()));
        assertEquals(Arrays.asList("Bouwen", "Evenementen", "Milieu", "Verkeer"), names);

        // Ids 1, 2, 3 have distances 20, 300, 900, names Bravo, Alfa, Charlie, and category ids 3,
        // 2, 1; by publish date, 1 is the oldest, 3 the middle and 2 the newest.
        List<Feature> features = GSON.fromJson("[" + feature(1, "Bravo", 3, "2026-11-28", 20) + ","
                + feature(2, "Alfa", 2, "2026-11-30", 300) + "," + feature(3, "Charlie", 1, "2026-11-29", 900) + "]",
                new TypeToken<List<Feature>>() { }.getType());
        // Nearest first gives 1, 2, 3; newest first gives 2, 3, 1; alphabetical names give 2, 1,
        // 3; the expected category order 3, 1, 2 is not category id order.
        assertEquals(Arrays.asList(1, 2, 3), ids(sorted(features, new AfstandComparator())));
        assertEquals(Arrays.asList(2, 3, 1), ids(sorted(features, new DatumComparator())));
        assertEquals(Arrays.asList(2, 1, 3), ids(sorted(features, new TitleComparator())));
        assertEquals(Arrays.asList(3, 1, 2), ids(sorted(features, new CategoryComparator())));
        // An unparseable date compares as equal to a dated feature in both argument orders.
        Feature undated = GSON.fromJson(feature(4, "Delta", 1, "onbekend", 5), Feature.class);
        assertEquals(0, new DatumComparator().compare(undated, features.get(0)));
        assertEquals(0, new DatumComparator().compare(features.get(0), undated));

        List<Position> positions = GSON.fromJson("[{\"id\":\"b\",\"updated_at\":\"2026-11-30T09:00:00Z\"},"
                + "{\"id\":\"a\",\"updated_at\":\"2026-11-29T17:00:00Z\"}]", new TypeToken<List<Position>>() { }.getType());
        // Position a has both the smaller id and the earlier update time, so either key puts it
        // first.
        assertEquals("a", sorted(positions, new PositionComparator()).get(0).getId());
    }

    private static Location fix(String provider, long time, float accuracy, double lat) {
        Location location = new Location(provider);
        location.setTime(time);
        // Elapsed realtime gets the same instant in nanoseconds, so both clocks give each fix the
        // same age.
        location.setElapsedRealtimeNanos(time * 1000000);
        location.setAccuracy(accuracy);
        location.setLatitude(lat);
        location.setLongitude(5.12);
        return location;
    }

    @Test
    public void locationQualifierBranches() {
        long now = System.currentTimeMillis();
        String gps = LocationManager.GPS_PROVIDER;
        String net = LocationManager.NETWORK_PROVIDER;
        Location best = fix(gps, now, 50, 52.09);
        assertTrue(LocationQualifier.isBetterLocation(best, null));
        // The reference is a GPS fix taken now at 50 m. A gap of 121000 ms, just over two minutes,
        // decides on age alone: a newer fix wins even at 900 m, and an older one loses even at 5
        // m.
        assertTrue("significantly newer", LocationQualifier.isBetterLocation(fix(net, now + 121000, 900, 52.09), best));
        assertFalse("significantly older", LocationQualifier.isBetterLocation(fix(gps, now - 121000, 5, 52.09), best));
        // Within two minutes, accuracy counts first: 40 m wins even though it is a minute older. A
        // newer fix at 200 m (150 worse) wins only from the same provider, and one at 251 m (201
        // worse) loses even from it.
        assertTrue("more accurate", LocationQualifier.isBetterLocation(fix(net, now - 60000, 40, 52.09), best));
        assertTrue("newer, as accurate", LocationQualifier.isBetterLocation(fix(net, now + 1000, 50, 52.09), best));
        assertTrue("newer, same provider", LocationQualifier.isBetterLocation(fix(gps, now + 1000, 200, 52.09), best));
        assertFalse("newer, other provider", LocationQualifier.isBetterLocation(fix(net, now + 1000, 200, 52.09), best));
        assertFalse("much less accurate", LocationQualifier.isBetterLocation(fix(gps, now + 1000, 251, 52.09), best));
        assertFalse("older, as accurate", LocationQualifier.isBetterLocation(fix(gps, now - 1000, 50, 52.09), best));
        // To qualify, a fix must be both recent and tight: 50 m taken now passes, 121 s old fails,
        // and 100 m fails.
        assertTrue(LocationQualifier.locationQualifies(best));
        assertFalse(LocationQualifier.locationQualifies(fix(gps, now - 121000, 50, 52.09)));
        assertFalse(LocationQualifier.locationQualifies(fix(gps, now, 100, 52.09)));
    }

    private static void simulate(Location... fixes) {
        for (Location fix : fixes) {
            // Idling after each fix delivers it to the listener before the next fix arrives.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void locationFinderPassesOnlyBetterFixes() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<Location> first = new ArrayList<>();
        List<Location> late = new ArrayList<>();
        LocationFinder finder = new LocationFinder();
        finder.setListener(first::add);
        finder.start();
        // Fixes start one minute in the past, so the last one, at t + 60000, is current and every
        // fix lies within two minutes of the others.
        long t = System.currentTimeMillis() - 60000;
        Location gps = fix(LocationManager.GPS_PROVIDER, t, 30, 52.09);
        Location better = fix(LocationManager.GPS_PROVIDER, t + 40000, 10, 52.091);
        // The network fix is 30 s newer but 470 m worse than the first GPS fix, past the margin
        // the qualifier test rejects, so it is dropped; the second GPS fix is newer and more
        // accurate, so it passes.
        simulate(gps, fix(LocationManager.NETWORK_PROVIDER, t + 30000, 500, 52.1), better);
        assertEquals(Arrays.asList(gps, better), first);
        // A newly set listener is handed the best fix so far at once, with no new fix needed.
        finder.setListener(late::add);
        assertEquals(Arrays.asList(better), late);
        assertEquals(better, finder.getLastKnownLocation());
        finder.stop();
        // After stop, a fix that would otherwise win (newer, at 5 m) reaches no listener.
        simulate(fix(LocationManager.GPS_PROVIDER, t + 60000, 5, 52.092));
        assertEquals(1, late.size());
    }

    /** Sends down, move and up to target; receiver's own listener notes the actions it gets in seen. */
    private static void touch(View target, View receiver, boolean consume, List<Integer> seen) {
        seen.clear();
        // List.add returns true, so the listener records every action but consumes the event only
        // when consume is true.
        receiver.setOnTouchListener((v, event) -> seen.add(event.getAction()) && consume);
        for (int action : new int[] {ACTION_DOWN, ACTION_MOVE, ACTION_UP}) {
            // Every event has downTime and eventTime 0 and sits at point 10,10, which is inside
            // the 100 by 100 frame used below.
            target.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
    }

    private static View overlay(Fragment fragment) {
        ViewGroup root = (ViewGroup) fragment.getView();
        // Takes the root's last child, the one drawn on top of the others.
        return root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void mapViewsReportDownAndUpAndPassEveryEventOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OAMapFragment map = OAMapFragment.newInstance(new GoogleMapOptions());
        OAStreetViewFragment street = new OAStreetViewFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, map).add(android.R.id.content, street).commitNow();
        OAMapView mapView = new OAMapView(activity, null);
        List<Integer> seen = new ArrayList<>();
        List<Integer> reported = new ArrayList<>();
        // Reports come before the event is passed on, so each notes how many events went before.
        OnTouchListener listener = () -> reported.add(seen.size());
        map.setListener(listener);
        street.setListener(listener);
        mapView.setListener(listener);
        List<Integer> all = Arrays.asList(ACTION_DOWN, ACTION_MOVE, ACTION_UP);
        for (View view : new View[] {overlay(map), overlay(street), mapView}) {
            reported.clear();
            touch(view, view, false, seen);
            assertEquals(all, seen);
            // Counts 0 and 2 mean one report on down, before any event was seen, and one on up,
            // after down and move; move itself gives no report. All three events still reach the
            // view's own listener, even though it returns false.
            assertEquals(Arrays.asList(0, 2), reported);
        }

        TouchableFrameLayout frame = new TouchableFrameLayout(activity);
        View child = new View(activity);
        frame.addView(child, new ViewGroup.LayoutParams(100, 100));
        // A 100 by 100 measure and layout puts the child under the touch point at 10,10, so the
        // frame passes the events to it.
        frame.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 100, 100);
        List<Integer> intercepted = new ArrayList<>();
        frame.setCallback(event -> intercepted.add(event.getAction()));
        touch(frame, child, true, seen);
        assertEquals(all, seen);
        // The child consumes every event, yet the frame's callback still gets all three actions.
        assertEquals(all, intercepted);
    }
}
