package nl.eldaza.androidlib.views;

import android.content.Context;
import android.util.AttributeSet;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.adapters.rows.FeatureRow;
import nl.eldaza.androidlib.models.feature.Feature;

/**
 * The feature summary on top of the feature and report screens: the same content as an inbox
 * row, from a layout it inflates into itself.
 */
public class FeatureCardView extends FeatureRow {

    public FeatureCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_feature_card, this);
    }

    public void showDataForFeature(Feature feature) {
        showData(feature);
    }
}
