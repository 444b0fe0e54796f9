/*
 * Orders features by distance, nearest first; Integer.compare avoids the overflow that subtracting
 * two ints could cause.
 */
package nl.eldaza.androidlib.comparators;

import java.util.Comparator;

import nl.eldaza.androidlib.models.feature.Feature;

public class AfstandComparator implements Comparator<Feature> {
    @Override
    public int compare(Feature lhs, Feature rhs) {
        return Integer.compare(lhs.getProperties().getDistance(), rhs.getProperties().getDistance());
    }
}
