/*
 * A list row that summarizes areas from the current inbox rather than from the item it is given.
 * After inflation it caches its child views, and showData formats the inbox's new-area count into
 * the title and its total area count into the subtitle.
 */
package nl.eldaza.androidlib.adapters.rows;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.datamanagers.Inbox;

public class AreaRow extends LinearLayout implements RecyclerViewRow<Object> {

	private ImageView mImageView;
	private TextView mTitleTextView;
	private TextView mSubtitleTextView;

	public AreaRow(Context context) {
		super(context);
	}

	public AreaRow(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public AreaRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Child views exist only after the layout XML has been inflated, so showData must not run
		// before this lookup.
		this.mImageView = (ImageView) this.findViewById(R.id.area_imageview);
		this.mTitleTextView = (TextView) this.findViewById(R.id.area_title_textview);
		this.mSubtitleTextView = (TextView) this.findViewById(R.id.area_subtitle_textview);
	}

	@Override
	public void setRowSelected(boolean isSelected) {

	}

	@Override
	public void showData(Object object) {
		// The passed object is not read; both counts come from the shared Inbox.getCurrent()
		// state, so rows bound at the same moment show the same numbers.
		Inbox inbox = Inbox.getCurrent();
		int areaCount = inbox.areaCount();
		int areaNewCount = inbox.areaNewCount();
		String titleText = this.getContext().getString(R.string.area_title, areaNewCount);
		String subtitleText = this.getContext().getString(R.string.area_subtitle, areaCount);

		this.mTitleTextView.setText(titleText);
		this.mSubtitleTextView.setText(subtitleText);
	}

}
