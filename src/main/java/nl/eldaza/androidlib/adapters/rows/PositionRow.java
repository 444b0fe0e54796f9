/*
 * Displays a saved Position as an address, a radius line and a static map image loaded over the
 * network. showData stores the position and fills the text at once, then posts setupMap so the map
 * request is built after layout, when the view's measured width is known.
 */
package nl.eldaza.androidlib.adapters.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Locale;

import nl.eldaza.androidlib.R;
import nl.eldaza.androidlib.models.position.Position;

public class PositionRow extends RelativeLayout implements RecyclerViewRow<Position> {

    private TextView textView;
    private TextView radiusTextView;
    private ImageView imageView;
    private Position position;

    public PositionRow(Context context) {
        super(context);
    }

    public PositionRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PositionRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.textView = (TextView) findViewById(R.id.position_textview_address);
        this.radiusTextView = (TextView) findViewById(R.id.position_textview_radius);
        this.imageView = (ImageView) findViewById(R.id.position_imageview_map);
    }

    @Override
    public void setRowSelected(boolean isSelected) {

    }

    @Override
    public void showData(Position object) {
        this.position = object;
        String text = object.getAddress();
        this.textView.setText(text);

        String radiusText = getContext().getString(R.string.radius_position, object.getRadius());
        this.radiusTextView.setText(radiusText);

        // Posting defers setupMap to the UI thread's queue; calling it directly could read a width
        // of 0 before the row has been measured.
        post(new Runnable() {
            @Override
            public void run() {
                setupMap();
            }
        });
    }

    private void setupMap() {

        // Width is capped at 640 and height is width / 16 * 9 with integer division: a width of
        // 1080 becomes 640 by 360, while 300 gives 300 / 16 = 18, so a height of 162.
        int width = getMeasuredWidth();
        if (width > 640) {
            width = 640;
        }
        int height = width / 16 * 9;
        Log.e("OA", "width: " + width);
        String link = String.format(Locale.US, "https://maps.googleapis.com/maps/api/staticmap?center=%.6f,%.6f&size=%dx%d&zoom=18&maptype=roadmap&key=YOUR_GOOGLE_MAPS_API_KEY", position.getLatitude(), position.getLongitude(), width, height);
        // Picasso fetches the image asynchronously and sets it on the image view.
        Picasso.with(getContext()).load(link).into(this.imageView);
    }
}
