/*
 * Orders features by publication date, newest first, comparing only the leading yyyy-MM-dd part,
 * so features from the same day tie.
 */
package nl.eldaza.androidlib.comparators;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import nl.eldaza.androidlib.models.feature.Feature;

public class DatumComparator implements Comparator<Feature> {
    @Override
    public int compare(Feature lhs, Feature rhs) {
        try {
            Date lhsDate = new SimpleDateFormat("yyyy-MM-dd").parse(lhs.getProperties().getPublished_at());
            Date rhsDate = new SimpleDateFormat("yyyy-MM-dd").parse(rhs.getProperties().getPublished_at());

            // Comparing right to left gives descending order, so a feature from a later day comes
            // first.
            return rhsDate.compareTo(lhsDate);
        } catch (ParseException e) {
            Log.e("OA", "could not compare dates: " + e.toString());
        }

        // If either date fails to parse, the error is logged and the pair counts as equal.
        return 0;
    }
}
