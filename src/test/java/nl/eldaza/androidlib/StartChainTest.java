package nl.eldaza.androidlib;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import nl.eldaza.androidlib.controllers.DeviceController;
import nl.eldaza.androidlib.controllers.PositionController;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.DeviceService;
import nl.eldaza.androidlib.http.OAAPIClient;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.models.Category;
import nl.eldaza.androidlib.models.collections.CategoryData;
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
        next(start(), SetupWelcomeActivity.class);
        assertTrue(OAAPIClient.existAuthkey());
        call(l -> PositionController.createPosition(app(), Steps.LAT, Steps.LON, 500, "Domplein", (ApiResponseListener) l));

        next(start(), PositionPagerActivity.class);
        List<Category> categories = CategoryData.getInstance().getCategories();
        assertEquals(4, categories.size());
        for (Category category : categories) {
            assertNotNull(category.getName(), category.getOverlay());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storedKeyTheServerRejectsMakesNewDevice() throws Exception {
        SharedPreferences prefs = app().getSharedPreferences("nl.eldaza.authkey", Context.MODE_PRIVATE);
        prefs.edit().putString("auth_key", "unknown").commit();
        next(start(), SetupWelcomeActivity.class);
        assertNotEquals("unknown", prefs.getString("auth_key", null));
        assertTrue(call(l -> PositionController.getPositions(app(), (ApiResponseListener) l)) instanceof List);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void serverDownGivesStatusZeroAndFailureDialog() throws Exception {
        Field field = DeviceController.class.getDeclaredField("deviceService");
        field.setAccessible(true);
        Object live = field.get(null);
        field.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:" + closedPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(DeviceService.class));
        try {
            OAError error = (OAError) call(l -> DeviceController.create(app(), "push-id", (ApiResponseListener) l));
            assertEquals(0, error.statusCode);
            assertNull(error.message);

            start();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(Steps.texts(dialog.getWindow().getDecorView()).contains("Mislukt"));
        } finally {
            field.set(null, live);
        }
    }

    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
