/*
 * Orders features by the name of their category, looked up or created in CategoryData on every
 * comparison. It uses case-sensitive String.compareTo, so uppercase names sort before lowercase
 * ones.
 */
package nl.eldaza.androidlib.comparators;

import java.util.Comparator;

import nl.eldaza.androidlib.models.Category;
import nl.eldaza.androidlib.models.collections.CategoryData;
import nl.eldaza.androidlib.models.feature.Feature;

public class CategoryComparator implements Comparator<Feature> {
    @Override
    public int compare(Feature lhs, Feature rhs) {
        Category lhsCat = CategoryData.findOrCreateCategory(lhs.getProperties().getCategory_id());
        Category rhsCat = CategoryData.findOrCreateCategory(rhs.getProperties().getCategory_id());

        return lhsCat.getName().compareTo(rhsCat.getName());
    }
}
