/*
 * Shows one ReportTopic with its name and a check mark whose visibility follows the topic's own
 * selected flag. The row's setRowSelected is empty, so selection appears only through the model's
 * isSelected value read during showData.
 */
package nl.eldaza.androidlib.adapters.rows;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.models.ReportTopic;

public class ReportTopicRow extends LinearLayout implements RecyclerViewRow<ReportTopic> {

    private TextView nameTextView;
    private ImageView checkView;

    public ReportTopicRow(Context context) {
        super(context);
    }

    public ReportTopicRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportTopicRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.nameTextView = (TextView) this.findViewById(R.id.report_topic_name);
        this.checkView = (ImageView) this.findViewById(R.id.report_topic_checkbox);
    }

    @Override
    public void setRowSelected(boolean isSelected) {

    }

    @Override
    public void showData(ReportTopic object) {
        this.nameTextView.setText(object.getName());
        // The check mark uses INVISIBLE, not GONE, so the name stays in place whether or not the
        // topic is selected; a rebind is needed to reflect a change in the flag.
        this.checkView.setVisibility(object.isSelected() ? VISIBLE : INVISIBLE);
    }
}
