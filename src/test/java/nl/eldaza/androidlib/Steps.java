package nl.eldaza.androidlib;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import nl.eldaza.androidlib.controllers.CategoryController;
import nl.eldaza.androidlib.controllers.DeviceController;
import nl.eldaza.androidlib.controllers.PositionController;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.models.position.Position;

/** Shared steps for the tests of this package: API calls made through the app's controllers. */
public final class Steps {

    /** The seed's place inside a customer municipality (Utrecht). */
    static final double LAT = 52.0907, LON = 5.1214;

    private Steps() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static Activity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** A new device with one position at the seed's place per radius, and the categories loaded. */
    @SuppressWarnings("unchecked")
    public static List<Position> device(int... radii) throws Exception {
        AppTestBase.call(l -> DeviceController.create(app(), "push-id", (ApiResponseListener) l));
        for (int radius : radii) {
            AppTestBase.call(l -> PositionController.createPosition(app(), LAT, LON, radius, "Domplein 29, Utrecht", (ApiResponseListener) l));
        }
        AppTestBase.call(l -> CategoryController.getAllCategories(app(), (ApiResponseListener) l));
        return (List<Position>) AppTestBase.call(l -> PositionController.getPositions(app(), (ApiResponseListener) l));
    }

    /** The map a map fragment hands out. */
    static GoogleMap map(Fragment fragment) throws Exception {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment).getMapAsync(m -> map[0] = m);
        AppTestBase.waitFor(() -> map[0] != null);
        return map[0];
    }

    /** Every text shown in a view tree, list adapters' items included, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                out.append(adapter.getItem(i)).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
