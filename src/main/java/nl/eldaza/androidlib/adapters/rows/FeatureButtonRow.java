/*
 * Shows a feature-detail Button as a single line of text; the button view is a TextView found
 * after inflation, and showData copies the button's content into it.
 */
package nl.eldaza.androidlib.adapters.rows;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.models.feature.details.Button;

public class FeatureButtonRow extends LinearLayout implements RecyclerViewRow<Button> {

    private TextView button;

    public FeatureButtonRow(Context context) {
        super(context);
    }

    public FeatureButtonRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureButtonRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The cast is to TextView, so the layout element with this id may be any TextView
        // subclass, such as a Button.
        this.button = (TextView) this.findViewById(R.id.feature_button);
    }

    @Override
    public void setRowSelected(boolean isSelected) {

    }

    @Override
    public void showData(Button object) {
        this.button.setText(object.getContent());
    }
}
