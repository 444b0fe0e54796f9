/*
 * A section header row that displays a plain String title in a single TextView, found after
 * inflation.
 */
package nl.eldaza.androidlib.adapters.rows;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.eldaza.androidlib.R;

public class SectionRow extends LinearLayout implements RecyclerViewRow<String> {

    private TextView textView;

    public SectionRow(Context context) {
        super(context);
    }

    public SectionRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.textView = (TextView) this.findViewById(R.id.section_title_textview);
    }

    @Override
    public void setRowSelected(boolean isSelected) {

    }

    @Override
    public void showData(String object) {
        // The header text is the bound string itself, with no formatting; setting it replaces the
        // previous header when the row is recycled.
        this.textView.setText(object);
    }
}
