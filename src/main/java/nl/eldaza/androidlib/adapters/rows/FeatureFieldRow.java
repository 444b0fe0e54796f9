/*
 * Shows the value of a feature-detail Field in one TextView, which is looked up after inflation
 * and overwritten on each showData call.
 */
package nl.eldaza.androidlib.adapters.rows;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.models.feature.details.Field;

public class FeatureFieldRow extends LinearLayout implements RecyclerViewRow<Field> {

    private TextView fieldTextView;

    public FeatureFieldRow(Context context) {
        super(context);
    }

    public FeatureFieldRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureFieldRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Lookup happens here, not in the constructors, because children are attached only once
        // the layout XML has been inflated; showData relies on this field being set.
        this.fieldTextView = (TextView) this.findViewById(R.id.feature_field_textview);
    }

    @Override
    public void setRowSelected(boolean isSelected) {

    }

    @Override
    public void showData(Field object) {
        this.fieldTextView.setText(object.getValue());
    }
}
