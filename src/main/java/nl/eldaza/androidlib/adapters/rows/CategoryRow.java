/*
 * Displays one Category in a list: its name, a colored icon built for the current context, and a
 * check mark shown only when the category is checked. Child views are looked up once after
 * inflation and reused on every showData call as the row is rebound.
 */
package nl.eldaza.androidlib.adapters.rows;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.models.Category;

public class CategoryRow extends LinearLayout implements RecyclerViewRow<Category> {

    private TextView textView;
    private ImageView imageView;
    private ImageView checkView;

    public CategoryRow(Context context) {
        super(context);
    }

    public CategoryRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.textView = (TextView) this.findViewById(R.id.category_textview);
        this.imageView = (ImageView) this.findViewById(R.id.category_imageview);
        this.checkView = (ImageView) this.findViewById(R.id.category_checkbox);
    }

    @Override
    public void setRowSelected(boolean isSelected) {

    }

    @Override
    public void showData(Category object) {
        this.textView.setText(object.getName());

        // The icon bitmap is produced by the category itself, given this row's context.
        Bitmap iconBitmap = object.getColored_icon(this.getContext());
        this.imageView.setImageBitmap(iconBitmap);

        boolean checked = object.getChecked();
        // INVISIBLE keeps the check mark's space in the layout, so the row's content does not
        // shift when the checked state toggles.
        this.checkView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
