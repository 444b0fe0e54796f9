/*
 * Orders features by name with case-sensitive String.compareTo, character by character, so "Zebra"
 * sorts before "apple".
 */
package nl.eldaza.androidlib.comparators;

import java.util.Comparator;

import nl.eldaza.androidlib.models.feature.Feature;

public class TitleComparator implements Comparator<Feature> {
    @Override
    public int compare(Feature lhs, Feature rhs) {
        String lhsTitle = lhs.getProperties().getName();
        String rhsTitle = rhs.getProperties().getName();

        return lhsTitle.compareTo(rhsTitle);
    }
}
