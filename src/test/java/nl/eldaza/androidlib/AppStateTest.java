/*
 * Checks two app-wide behaviours. First, the foreground and background broadcasts fire once for
 * the whole app as screens hand over, and a rotation sends none. Second, the shared data managers
 * are rebuilt when a screen is recreated from a saved bundle after they were cleared. A second
 * startServer call clears them as a lost process would, and the restored PositionsActivity must
 * fill them again.
 */
package nl.eldaza.androidlib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.eldaza.androidlib.controllers.FeatureController;
import nl.eldaza.androidlib.datamanagers.FeatureManager;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.datamanagers.PositionManager;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.models.collections.CategoryData;
import nl.eldaza.androidlib.models.position.Position;
import nl.eldaza.androidlib.utils.ApplicationStatus;

import static nl.eldaza.androidlib.Steps.app;
import static nl.eldaza.androidlib.utils.ApplicationStatus.APPLICATION_STATUS_BACKGROUND;
import static nl.eldaza.androidlib.utils.ApplicationStatus.APPLICATION_STATUS_FOREGROUND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppStateTest extends AppTestBase {

    /**
     * Follows the system's order for a screen change: the first screen pauses, the second starts,
     * then the first stops. A started screen therefore exists throughout, and no background
     * broadcast may appear in between.
     */
    @Test
    public void foregroundAndBackgroundAreBroadcastForTheAppNotPerScreen() throws Exception {
        // Collects the actions in the order they arrive, so the test can check both the count and
        // the sequence.
        List<String> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter(APPLICATION_STATUS_FOREGROUND);
        filter.addAction(APPLICATION_STATUS_BACKGROUND);
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, filter);

        ActivityController<SetupWelcomeActivity> first = Robolectric.buildActivity(SetupWelcomeActivity.class).setup();
        first.pause();
        ActivityController<SetupChooseActivity> second = Robolectric.buildActivity(SetupChooseActivity.class).setup();
        first.stop();
        // An always-true condition just runs the main looper once, delivering any queued local
        // broadcasts.
        waitFor(() -> true);
        // Two screens started, yet exactly one FOREGROUND was sent.
        assertEquals(Arrays.asList(APPLICATION_STATUS_FOREGROUND), got);
        assertTrue(ApplicationStatus.isAppInForeground());

        // Stopping the last started screen is what sends BACKGROUND as the second entry.
        second.pause().stop();
        waitFor(() -> got.size() == 2);
        assertEquals(APPLICATION_STATUS_BACKGROUND, got.get(1));
        assertFalse(ApplicationStatus.isAppInForeground());
        // Restarting the same screen brings the third entry, FOREGROUND again.
        second.restart().resume();
        waitFor(() -> got.size() == 3);
        assertEquals(APPLICATION_STATUS_FOREGROUND, got.get(2));

        // A rotation: the system flags the activity before it stops it and makes it anew.
        Field changing = Activity.class.getDeclaredField("mChangingConfigurations");
        changing.setAccessible(true);
        // With the changing-configurations flag set, the stop, destroy and rebuild below must send
        // nothing: the count stays at 3 and the app stays in the foreground.
        changing.set(second.get(), true);
        second.pause().stop().destroy();
        Robolectric.buildActivity(SetupChooseActivity.class).setup();
        waitFor(() -> true);
        assertEquals(3, got.size());
        assertTrue(ApplicationStatus.isAppInForeground());
    }

    /**
     * The raw listener cast lets the generic call helper feed FeatureController's listener
     * parameter.
     */
    @Test
    public void sharedDataSurvivesRecreationAfterTheProcessLostIt() throws Exception {
        Position position = Steps.device(500, 2000).get(0);
        call(l -> FeatureController.getAllFeatures(position, app(), (ApiResponseListener) l));
        Inbox.getCurrent().setPosition(position);
        ActivityController<PositionsActivity> before = Robolectric.buildActivity(PositionsActivity.class).setup();
        Bundle saved = new Bundle();
        // The bundle keeps whatever PositionsActivity saves in onSaveInstanceState, for the
        // rebuild below.
        before.pause().saveInstanceState(saved).stop().destroy();

        // Calling startServer again drops every singleton and puts a fresh Inbox in place. That is
        // why the position is null before the rebuild.
        startServer();
        assertNull(Inbox.getCurrent().getPosition());
        PositionsActivity after = Robolectric.buildActivity(PositionsActivity.class).setup(saved).get();
        // After the rebuild, the list shows two positions and the shared data is back. The radius
        // 2000 equals the second value passed to Steps.device.
        assertEquals(2, ((RecyclerView) after.findViewById(R.id.positions_recyclerview)).getAdapter().getItemCount());
        assertEquals(position, Inbox.getCurrent().getPosition());
        assertEquals(6, FeatureManager.getInstance().getFeatures(position).size());
        assertEquals(4, CategoryData.getInstance().getCategories().size());
        assertEquals(2000, PositionManager.getInstance().getPositions().get(1).getRadius());
    }
}
