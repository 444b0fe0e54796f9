/*
 * Shows one inbox folder entry, where the InboxAdapter.FolderType value itself supplies both the
 * title and the icon drawable for a given context. The row only caches its title and image views
 * after inflation and copies those two values on each showData call.
 */
package nl.eldaza.androidlib.adapters.rows;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.adapters.InboxAdapter;

public class FolderRow extends LinearLayout implements RecyclerViewRow<InboxAdapter.FolderType> {

	private TextView mTitleTextView;
	private ImageView mImageView;

	public FolderRow(Context context) {
		super(context);
	}

	public FolderRow(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		this.mTitleTextView = (TextView) this.findViewById(R.id.folder_textview);
		this.mImageView = (ImageView) this.findViewById(R.id.folder_imageview);
	}

	@Override
	public void setRowSelected(boolean isSelected) {

	}

	@Override
	public void showData(InboxAdapter.FolderType object) {
		// Title and drawable are resolved per call through the folder type, using this row's
		// context.
		String title = object.getTitle(this.getContext());
		Drawable drawable = object.getDrawable(this.getContext());

		this.mTitleTextView.setText(title);
		this.mImageView.setImageDrawable(drawable);
	}
}
