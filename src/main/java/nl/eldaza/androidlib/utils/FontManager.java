/*
 * A lazily created shared instance loads TrueType fonts from the assets folder by name. It caches
 * each Typeface, so repeated requests for the same name reuse the loaded object.
 */
package nl.eldaza.androidlib.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

    private static FontManager instance = null;
    private Map<String, Typeface> fonts = new HashMap<>();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FontManager sharedInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * Checks the cache first. Otherwise it loads fonts/<name>.ttf, so "Title" resolves to
     * fonts/Title.ttf. Any exception gives null with nothing cached, so a later call tries to load
     * the file again.
     */
    public Typeface loadFont(String fontName, Context context) {

        if (fonts.get(fontName) != null) {
            return fonts.get(fontName);
        }

        String fontLocation = String.format("fonts/%s.ttf", fontName);
        try {
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), fontLocation);
            fonts.put(fontName, typeFace);
            return typeFace;
        } catch (Exception e) {
        }

        return null;
    }
}
