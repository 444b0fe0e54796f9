/*
 * Opens the first feature row of the inbox and checks FeatureActivity end to end. It covers the
 * summary card, the fields and buttons lists, the map, the intents started by each button and by
 * share and street view, the star and archive buttons, and Up.
 */
package nl.eldaza.androidlib;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import nl.eldaza.androidlib.adapters.InboxAdapter;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.models.feature.Feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeatureTest extends InboxTestBase {

    @Test
    public void featureFromInbox() throws Exception {
        openPosition();
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.inbox_recyclerview);
        // Index 5 is the first feature row; rows 0 to 4 are the fixed folder, section and area
        // rows.
        Feature feature = ((InboxAdapter) list.getAdapter()).getFeature(5);
        rows(list).get(5).performClick();
        // next waits for the started intent and builds FeatureActivity from it, so the screen gets
        // the feature as its extra.
        FeatureActivity activity = next(inbox, FeatureActivity.class);
        Feature.Properties p = feature.getProperties();

        View card = activity.findViewById(R.id.feature_cardview);
        assertNotNull(p.publishedAt());
        assertEquals(p.getName(), text(card, R.id.feature_title_textview));
        // The date line is the readable publish date, then " - ", then the category name; the
        // distance line is the distance followed by " m".
        assertEquals(p.publishedAt() + " - " + p.getCategory().getName(), text(card, R.id.feature_date_textview));
        assertEquals(p.getDistance() + " m", text(card, R.id.feature_distance_textview));

        RecyclerView fields = activity.findViewById(R.id.recyclerview_fields);
        RecyclerView buttons = activity.findViewById(R.id.recyclerview_buttons);
        // The buttons list gets its adapter later than the card, so the test waits before reading
        // it.
        waitFor(() -> buttons.getAdapter() != null);
        assertEquals(p.getName(), text(rows(fields).get(0), R.id.feature_field_textview));
        assertEquals(4, fields.getAdapter().getItemCount());
        List<View> buttonRows = rows(buttons);
        assertEquals("Bekijk de bekendmaking", text(buttonRows.get(0), R.id.feature_button));
        String url = "https://meldingen.example/m/" + p.getId();

        GoogleMap map = map(activity, R.id.feature_map);
        // The marker titled with the feature's name appears only once the map is ready, hence the
        // wait.
        waitFor(() -> titles(map).contains(p.getName()));
        assertEquals(1, map.getCircles().size());

        buttonRows.get(0).performClick();
        assertEquals(url, started(activity, Intent.ACTION_VIEW).getDataString());
        buttonRows.get(1).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(Report01Activity.class.getName(), report.getComponent().getClassName());
        // assertSame holds because the extra is never written to a parcel here, so the same object
        // comes back.
        assertSame(feature, report.getParcelableExtra("nl.eldaza.data.intent.feature"));
        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        Intent share = started(activity, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.button_streetview).performClick();
        // The street view link ends with the latitude and longitude of the geometry's centre.
        assertTrue(started(activity, Intent.ACTION_VIEW).getDataString().endsWith(
                "viewpoint=" + feature.getGeometry().getCenterCoordinate().latitude + ","
                        + feature.getGeometry().getCenterCoordinate().longitude));

        View star = activity.findViewById(R.id.button_star);
        // Star toggles on, off and on again. Archiving then clears the favourite mark and hides
        // the feature pane.
        star.performClick();
        assertTrue(Inbox.getCurrent().isFavorite(feature));
        star.performClick();
        assertFalse(Inbox.getCurrent().isFavorite(feature));
        star.performClick();
        activity.findViewById(R.id.button_archive).performClick();
        assertTrue(Inbox.getCurrent().isArchived(feature));
        assertFalse(Inbox.getCurrent().isFavorite(feature));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fragment_feature).getVisibility());
        up(activity, InboxActivity.class);
    }
}
