/*
 * Holds shared keys for intent extras, activity request codes and saved-instance-state bundles. It
 * also has helpers that turn the library's huisstijl_groen color resource into ARGB ints, with and
 * without a custom alpha.
 */
package nl.eldaza.androidlib.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import nl.eldaza.androidlib.R;

public class Constants {
    // Intents
    public static final String INTENT_DATA_POSITION = "nl.eldaza.data.intent.position";
    public static final String INTENT_DATA_FEATURE  = "nl.eldaza.data.intent.feature";
    public static final String INTENT_DATA_REPORT   = "nl.eldaza.data.intent.report";
    public static final String INTENT_DATA_EDIT   = "nl.eldaza.data.intent.edit";

    // Requests
    public static final int PLACE_PICKER_REQUEST = 57;

    /**
     * Request code for location permission requests. It must differ from the other request codes
     * one activity uses, so that the result callback can tell the requests apart.
     */
    public static final int REQUEST_PERMISSION_LOCATION = 78;

    // InstanceState
    public static final String SAVE_INSTANCE_STATE_POSITIONS = "nl.eldaza.saveinstancestate.positions";
    /**
     * Bundle keys for saved instance state. Each must be unique within one bundle, or one saved
     * value overwrites another.
     */
    public static final String SAVE_INSTANCE_STATE_POSITION_CURRENT = "nl.eldaza.saveinstancestate.position.current";
    public static final String SAVE_INSTANCE_STATE_FEATURES = "nl.eldaza.saveinstancestate.features";
    public static final String SAVE_INSTANCE_STATE_FEATURE = "nl.eldaza.saveinstancestate.feature";
    public static final String SAVE_INSTANCE_STATE_CATEGORIES = "nl.eldaza.saveinstancestate.categories";
    public static final String SAVE_INSTANCE_STATE_REPORT = "nl.eldaza.saveinstancestate.report";
    public static final String SAVE_INSTANCE_STATE_EDIT = "nl.eldaza.saveinstancestate.edit";

    /**
     * Resolves the color resource through ContextCompat into a packed ARGB int. With no context
     * the resources can't be read, so it falls back to opaque black.
     */
    public static int primaryColor(Context context) {
        if (context == null) {
            return Color.BLACK;
        } else {
            return ContextCompat.getColor(context, R.color.huisstijl_groen);
        }
    }

    /**
     * Keeps the red, green and blue channels of the primary color and swaps in the given alpha
     * from 0 to 255. For example, alpha 50 gives a fill of about 20 percent opacity. A null
     * context returns opaque black and ignores alpha.
     */
    public static int primaryColorWithAlpha(Context context, int alpha) {
        if (context == null) {
            return Color.BLACK;
        } else {
            int color = primaryColor(context);
            return android.graphics.Color.argb(alpha, android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color));
        }
    }

}
