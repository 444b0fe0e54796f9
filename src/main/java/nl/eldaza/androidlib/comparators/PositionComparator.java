/*
 * Orders positions ascending by the natural order of their getUpdatedAt values.
 */
package nl.eldaza.androidlib.comparators;

import java.util.Comparator;

import nl.eldaza.androidlib.models.position.Position;

public class PositionComparator implements Comparator<Position> {
    @Override
    public int compare(Position lhs, Position rhs) {
        return lhs.getUpdatedAt().compareTo(rhs.getUpdatedAt());
    }
}
