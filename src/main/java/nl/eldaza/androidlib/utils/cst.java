/*
 * Defines a shared key string and reads the screenshot_mode boolean resource through an activity's
 * resources.
 */
package nl.eldaza.androidlib.utils;

import android.app.Activity;

import nl.eldaza.androidlib.R;

public class cst {
    public static final String AUTHKEY = "nl.eldaza.authkey";

    public static boolean isInScreenshotMode(final Activity activity) {
        return activity.getResources().getBoolean(R.bool.screenshot_mode);
    }
}
