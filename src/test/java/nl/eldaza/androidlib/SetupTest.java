/*
 * Follows the setup screens with the place picker simulated: pick() presses the pick button, takes
 * the picker request and returns a result carrying the given coordinates. The first test goes from
 * welcome through choose to radius. It checks the map circle and marker, the shown address and
 * distance, the mapping from seek bar to metres, that the server stores the new radius, and that
 * Done leads to StartActivity. The second test picks three places that each open a dialog with a
 * distinct text, after which no position is stored.
 */
package nl.eldaza.androidlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import nl.eldaza.androidlib.controllers.PositionController;
import nl.eldaza.androidlib.datamanagers.PositionManager;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.models.position.Position;

import static nl.eldaza.androidlib.Steps.LAT;
import static nl.eldaza.androidlib.Steps.LON;
import static nl.eldaza.androidlib.Steps.app;
import static nl.eldaza.androidlib.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetupTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void pickedPlaceBecomesPositionWhoseRadiusIsSaved() throws Exception {
        // A fresh StartActivity must route to the welcome screen.
        Activity welcome = next(Steps.start(), SetupWelcomeActivity.class);
        welcome.findViewById(R.id.welcome_next_button).performClick();
        SetupChooseActivity choose = next(welcome, SetupChooseActivity.class);
        pick(choose, LAT, LON);
        // A successful pick opens the radius screen, and the choose screen keeps its pick button
        // visible.
        SetupRadiusActivity radius = next(choose, SetupRadiusActivity.class);
        assertEquals(View.VISIBLE, choose.findViewById(R.id.button_location_pick).getVisibility());
        up(choose, SetupWelcomeActivity.class);
        // A second radius screen built from the same intent is only created, not started. Progress
        // 300 shows 400 meter, so metres are progress plus 100; the same rule maps progress 400 to
        // 500 and 1400 to 1500 below.
        SetupRadiusActivity early = Robolectric.buildActivity(SetupRadiusActivity.class, radius.getIntent()).create().get();
        early.onProgressChanged(early.findViewById(R.id.radius_seekbar), 300, true);
        assertTrue(texts(early.getWindow().getDecorView()).contains("400 meter"));

        GoogleMap map = Steps.map(radius.getSupportFragmentManager().findFragmentById(R.id.setup_user_location_map));
        // The circle is added asynchronously once the map is ready.
        waitFor(() -> map.getCircles().size() == 1);
        Circle circle = map.getCircles().get(0);
        assertEquals(new LatLng(LAT, LON), circle.getCenter());
        // A picked place starts with radius 500, drawn as the circle and with the marker at its
        // centre.
        assertEquals(500, circle.getRadius(), 0);
        assertEquals(circle.getCenter(), map.getMarkers().get(0).getPosition());
        String shown = texts(radius.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Domplein 29") && shown.contains("Utrecht") && shown.contains("500 meter"));

        SeekBar bar = radius.findViewById(R.id.radius_seekbar);
        assertEquals(400, bar.getProgress());
        bar.setProgress(1400);
        // The listener methods are called directly with fromUser true, as a drag would; the save
        // is then awaited after onStopTrackingTouch.
        radius.onProgressChanged(bar, 1400, true);
        radius.onStopTrackingTouch(bar);
        // The local position takes the new radius at once, so wait for the server to hold it.
        waitFor(() -> ((List<Position>) call(l -> PositionController.getPositions(app(), (ApiResponseListener) l))).get(0).getRadius() == 1500);
        // The circle already on the map is updated in place rather than replaced.
        assertEquals(1500, circle.getRadius(), 0);

        shadowOf(radius).clickMenuItem(R.id.menu_item_position_add_done);
        // The Done item must start StartActivity.
        assertEquals(StartActivity.class.getName(), shadowOf(radius).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void placesOutsideCustomersShowTheirDialogs() throws Exception {
        // A device with no positions, so that any position created by a pick would show up below.
        Steps.device();
        SetupChooseActivity choose = Robolectric.buildActivity(SetupChooseActivity.class).setup().get();
        dialogFor(choose, 50.8467, 4.3525, "buiten Nederland");
        dialogFor(choose, 52.3728, 4.8936, "niet ondersteund");
        String paying = dialogFor(choose, 52.0894, 5.2325, "contact op met gemeente Zeist");
        // The paying case lists three contact rows, in the order tweet, email, website.
        assertTrue(paying, paying.contains("Stuur tweet\nStuur e-mail\nOpen website"));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.button_location_pick).getVisibility());
        // None of the three picks stores a position.
        assertTrue(PositionManager.getInstance().getPositions().isEmpty());
    }

    private static String dialogFor(SetupChooseActivity choose, double lat, double lon, String text) throws Exception {
        // Keeping the previous dialog lets the wait ignore a dialog left over from an earlier
        // pick.
        Dialog before = ShadowDialog.getLatestDialog();
        pick(choose, lat, lon);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(text));
        return shown;
    }

    private static void pick(SetupChooseActivity choose, double lat, double lon) {
        choose.findViewById(R.id.button_location_pick).performClick();
        // Takes the picker request from the for-result queue.
        Intent picker = shadowOf(choose).getNextStartedActivityForResult().intent;
        // Drops the same request from the plain started queue, so a later next(choose, ...) sees
        // what the pick leads to rather than the picker.
        shadowOf(choose).getNextStartedActivity();
        shadowOf(choose).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(PlacePicker.EXTRA_LATITUDE, lat).putExtra(PlacePicker.EXTRA_LONGITUDE, lon));
    }
}
