/*
 * Orders categories by name with case-sensitive String.compareTo, so "Zebra" sorts before "apple".
 */
package nl.eldaza.androidlib.comparators;

import java.util.Comparator;

import nl.eldaza.androidlib.models.Category;

public class CategoryNameComparator implements Comparator<Category> {
    @Override
    public int compare(Category lhs, Category rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }
}
