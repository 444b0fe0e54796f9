/*
 * Checks how StartActivity routes at launch and how device registration behaves on failure. A new
 * device goes to setup, and a device with a position goes to the position pager. A failed push
 * registration reports no id and a false new flag, a stored key the server rejects is replaced,
 * and an unreachable server gives status 0 and a failure dialog. Static fields of library and app
 * classes are swapped by reflection and restored in finally blocks, so tests that run later see
 * the originals.
 */
package nl.eldaza.androidlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import nl.eldaza.androidlib.controllers.CategoryController;
import nl.eldaza.androidlib.controllers.DeviceController;
import nl.eldaza.androidlib.controllers.PositionController;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.DeviceService;
import nl.eldaza.androidlib.http.OAAPIClient;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.models.Category;
import nl.eldaza.androidlib.models.collections.CategoryData;
import nl.eldaza.androidlib.push.GCMTools;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static nl.eldaza.androidlib.Steps.app;
import static nl.eldaza.androidlib.Steps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartChainTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void newDeviceGoesToSetupThenWithPositionsToPager() throws Exception {
        Activity splash = start();
        next(splash, SetupWelcomeActivity.class);
        assertTrue(splash.isFinishing());
        // The first launch leaves an auth key behind, so routing to setup went through device
        // creation.
        assertTrue(OAAPIClient.existAuthkey());
        // Adds one position so that the next launch finds positions and routes to the pager.
        call(l -> PositionController.createPosition(app(), Steps.LAT, Steps.LON, 500, "Domplein", (ApiResponseListener) l));

        splash = start();
        next(splash, PositionPagerActivity.class);
        assertTrue(splash.isFinishing());
        // Reads CategoryController's private static targets list, which must be empty once
        // start-up has finished.
        Field targets = CategoryController.class.getDeclaredField("targets");
        targets.setAccessible(true);
        assertTrue(((List<?>) targets.get(null)).isEmpty());
        // Four categories are loaded during start-up, and each must have an overlay.
        List<Category> categories = CategoryData.getInstance().getCategories();
        assertEquals(4, categories.size());
        for (Category category : categories) {
            assertNotNull(category.getName(), category.getOverlay());
        }
    }

    @Test
    public void failedPushRegistrationGivesNoIdAndNoNewFlag() throws Exception {
        // Replaces GoogleCloudMessaging's static instance with one whose register always throws
        // IOException, so GCMTools.init takes its failure path.
        Field instance = GoogleCloudMessaging.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new GoogleCloudMessaging() {
            @Override
            public String register(String... senderIds) throws IOException {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        });
        try {
            // got[0] receives the registration id and got[1] the new flag; the wait is on got[1]
            // because got[0] is expected to stay null and cannot signal arrival.
            Object[] got = new Object[2];
            GCMTools.init(app(), (regid, newReg) -> {
                got[0] = regid;
                got[1] = newReg;
            });
            waitFor(() -> got[1] != null);
            assertNull(got[0]);
            assertEquals(false, got[1]);
        } finally {
            // Clears the static instance again so later tests do not inherit the throwing stub.
            instance.set(null, null);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storedKeyTheServerRejectsMakesNewDevice() throws Exception {
        SharedPreferences prefs = app().getSharedPreferences("nl.eldaza.authkey", Context.MODE_PRIVATE);
        // Stores an auth key the server does not know, under the preferences file and key read at
        // start-up.
        prefs.edit().putString("auth_key", "unknown").commit();
        next(start(), SetupWelcomeActivity.class);
        // Start-up replaced the rejected key, and a positions call with the new key returns a List
        // rather than an error.
        assertNotEquals("unknown", prefs.getString("auth_key", null));
        assertTrue(call(l -> PositionController.getPositions(app(), (ApiResponseListener) l)) instanceof List);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void serverDownGivesStatusZeroAndFailureDialog() throws Exception {
        Field field = DeviceController.class.getDeclaredField("deviceService");
        field.setAccessible(true);
        Object live = field.get(null);
        // Points deviceService at a local port that nothing listens on, keeping the live service
        // in live so it can be restored.
        field.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:" + closedPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(DeviceService.class));
        try {
            OAError error = (OAError) call(l -> DeviceController.create(app(), "push-id", (ApiResponseListener) l));
            // A failed connection gives status 0 and no parsed message.
            assertEquals(0, error.statusCode);
            assertNull(error.message);

            // The same failure during start-up must show a dialog whose text contains the failure
            // word.
            start();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(Steps.texts(dialog.getWindow().getDecorView()).contains("Mislukt"));
        } finally {
            field.set(null, live);
        }
    }

    /**
     * Binds to port 0 so the system picks a free port, then closes the socket when the try ends,
     * leaving a port number that this socket no longer listens on.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
