/*
 * Renders one Feature as a list row: category icon, name, a combined date-and-category line, a
 * formatted distance, and a title font that marks new items. Selection is shown through a separate
 * highlight view tinted with the app's primary color. Most data comes from the feature's
 * properties, while the new state comes from the shared current Inbox.
 */
package nl.eldaza.androidlib.adapters.rows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.utils.Constants;
import nl.eldaza.androidlib.utils.FontManager;

public class FeatureRow extends RelativeLayout implements RecyclerViewRow<Feature> {

	private TextView titleTextView;
	private TextView dateTextView;
	private TextView distanceTextView;
	private ImageView categoryImageView;
	private View highlightView;

	public FeatureRow(Context context) {
		super(context);
	}

	public FeatureRow(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public FeatureRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		this.categoryImageView = (ImageView) this.findViewById(R.id.feature_imageview);
		this.titleTextView = (TextView) this.findViewById(R.id.feature_title_textview);
		this.dateTextView = (TextView) this.findViewById(R.id.feature_date_textview);
		this.distanceTextView = (TextView) this.findViewById(R.id.feature_distance_textview);
		this.highlightView = this.findViewById(R.id.feature_highlighted);
	}

	@Override
	public void setRowSelected(boolean isSelected) {
		// The highlight switches between VISIBLE and INVISIBLE rather than GONE, so the layout
		// stays fixed; its tint is reapplied on every call.
		this.highlightView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
		int highlightColor = Constants.primaryColorWithAlpha(this.getContext(), 50);
		this.highlightView.setBackgroundColor(highlightColor);
	}

	@Override
	public void showData(Feature object) {
		Bitmap icon = object.getProperties().getCategory().getColored_icon(this.getContext());
		this.categoryImageView.setImageBitmap(icon);

		String name = object.getProperties().getName();
		this.titleTextView.setText(name);

		String date = object.getProperties().publishedAt();
		String categoryName = object.getProperties().getCategory().getName();
		// The date_category string resource receives the publish date and the category name as its
		// two format arguments.
		String dateCategory = this.getContext().getString(R.string.date_category, date, categoryName);
		this.dateTextView.setText(dateCategory);

		int distance = object.getProperties().getDistance();
		// The distance is an int passed to the distance format resource; any unit text comes from
		// that resource.
		String distanceDescription = this.getContext().getString(R.string.distance, distance);
		this.distanceTextView.setText(distanceDescription);

		// Set new bold
		Typeface typeface = FontManager.sharedInstance().loadFont("Lato-Regular", this.getContext());
		// Regular weight is loaded first as the default; a feature that Inbox.getCurrent().isNew
		// reports as new switches to bold.
		boolean isNew = Inbox.getCurrent().isNew(object);
		if (isNew) {
			typeface = FontManager.sharedInstance().loadFont("Lato-Bold", this.getContext());
		}
		// When loadFont returns null, the title keeps whatever typeface it already had.
		if (typeface != null) {
			this.titleTextView.setTypeface(typeface);
		}

	}
}
