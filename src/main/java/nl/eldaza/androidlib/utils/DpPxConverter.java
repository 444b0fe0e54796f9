package nl.eldaza.androidlib.utils;

import android.content.Context;

public class DpPxConverter {

    /**
     * Density-independent pixels to pixels for this context's screen.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
