/*
 * Shared setup and view helpers for inbox tests. openPosition creates one 500 m position, loads
 * its features and makes it the inbox's current position. feature reads that loaded list, so it
 * needs openPosition to have run first. The static helpers do not use this state: they lay out a
 * RecyclerView to read its rows, read TextView text, wait for a MapView's GoogleMap and list its
 * marker titles, tap a Snackbar's undo action, and check the next started Intent.
 */
package nl.eldaza.androidlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nl.eldaza.androidlib.controllers.FeatureController;
import nl.eldaza.androidlib.datamanagers.FeatureManager;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.models.collections.FeatureCollection;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.position.Position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new device with the Utrecht position (500 m), its categories and features loaded through the
 * app's controllers, and small view helpers for the inbox, feature and report screens.
 */
public abstract class InboxTestBase extends AppTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();
    protected Position position;

    protected Position openPosition() throws Exception {
        position = Steps.device(500).get(0);
        // position is assigned first because the lambda reads the field when the request is made.
        AppTestBase.<FeatureCollection>call(l -> FeatureController.getAllFeatures(position, context, l));
        // Waits until the manager actually holds a list for this position, since feature reads the
        // manager and not the controller's answer.
        waitFor(() -> FeatureManager.getInstance().getFeatures(position) != null);
        Inbox.getCurrent().setPosition(position);
        return position;
    }

    protected Feature feature(int id) {
        for (Feature f : FeatureManager.getInstance().getFeatures(position)) {
            if (f.getProperties().getId() == id) {
                return f;
            }
        }
        // A missing id fails the test at once instead of returning null.
        throw new AssertionError("no feature " + id);
    }

    /** Lays the list out tall enough for every row and returns the rows in adapter order. */
    static List<View> rows(RecyclerView list) throws Exception {
        waitFor(() -> true);
        // Exact specs of 1000 by 20000 pixels give the RecyclerView room to attach a child for
        // every row that fits in that height; rows beyond it would be absent from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static GoogleMap map(Activity activity, int id) throws Exception {
        // A one-element array lets the callback lambda store the map, because a captured local
        // must be effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(id)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /** Taps the undo action of the Snackbar the activity shows, and lets the Snackbar go. */
    static void undo(Activity activity) throws Exception {
        final int action = android.support.design.R.id.snackbar_action;
        waitFor(() -> activity.findViewById(action) != null);
        activity.findViewById(action).performClick();
        // Five seconds of main-looper time let the Snackbar's pending dismissal run, so the next
        // line can check that the action view is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(activity.findViewById(action));
    }

    static Intent started(Activity from, String action) {
        // Takes the next started Intent off the shadow's queue; passing a null action asserts that
        // no activity was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(action, intent == null ? null : intent.getAction());
        return intent;
    }
}
