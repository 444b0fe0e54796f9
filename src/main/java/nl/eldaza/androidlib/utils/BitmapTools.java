/*
 * Draws map markers and category icons as bitmaps sized in dp. Each icon uses the category's color
 * for the fill and a dark gray 2-pixel outline. The category overlay bitmap is scaled into the
 * middle. Map pins can show a count in place of the overlay and a red badge for new items.
 */
package nl.eldaza.androidlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import nl.eldaza.androidlib.models.Category;

public class BitmapTools {

	/**
	 * Draws a 24×29 dp pin in the category color with a dark outline. Inside it goes either count
	 * (when above zero) or the category overlay, plus a red badge at the top right when isNew.
	 */
	public static Bitmap getMapIcon(Context context, Category category, int count, boolean isNew) {

		// All sizes are in dp times density, so on a density of 2 the pin is 48×58 pixels.
		float density = context.getResources().getDisplayMetrics().density;

		int width = (int)(24 * density);
		int height = (int)(29 * density);

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Color.parseColor throws IllegalArgumentException for a color string it cannot read.
		fillPaint.setColor(Color.parseColor(category.getColor()));
		fillPaint.setStyle(Paint.Style.FILL);

		Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(Color.DKGRAY);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2f);

		// Insets the circle by about 1 pixel so the 2-pixel stroke stays inside the bitmap. For
		// width 48 this is 24 - 23 = 1, and the right side is 24 + 23 = 47; the square box is
		// reused as top and bottom.
		float left = (width / 2) - ((width - 2) / 2);
		float top = left;
		float right = (width / 2) + ((width - 2) / 2);
		float bottom = right;

		RectF circle = new RectF(left, top, right, bottom);

		Path pin = new Path();
		// Angles run clockwise from 3 o'clock. The arc starts at 150° (lower left) and sweeps 240°
		// to 30° (lower right), leaving the bottom open. The line to the bottom center and close()
		// then form the pin's point.
		pin.addArc(circle, 150, 240);
		pin.lineTo(width / 2, height);
		pin.close();

		canvas.drawPath(pin, fillPaint);
		canvas.drawPath(pin, strokePaint);

		if(count > 0) {
			// The font is loaded from assets again on every call that shows a count.
			Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");

			Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			countPaint.setTextSize((int)(13 * density));
			countPaint.setTypeface(font);
			countPaint.setFakeBoldText(true);
			countPaint.setTextAlign(Paint.Align.CENTER);

			// Centered horizontally, with the baseline 4 dp below the circle's center so the
			// digits sit around the middle; on a density of 2 that is x 24, y 32.
			canvas.drawText(count + "", (width / 2), (width / 2) + (4 * density), countPaint);
		} else {
			// Icon in the middle of the pin
			Bitmap overlay = category.getOverlay();
			if(overlay != null) {

				Rect overlaySource = new Rect(0, 0, overlay.getWidth(), overlay.getHeight());
				// The overlay goes into a square inset by a fifth of the width; for width 48 that
				// is 9 to 39 pixels, inside the circle.
				int overlayLeft = (width / 5);
				int overlayTop = overlayLeft;
				int overlayRight = width - overlayLeft;
				int overlayBottom = overlayRight;
				Rect overlayDest = new Rect(overlayLeft, overlayTop, overlayRight, overlayBottom);

				canvas.drawBitmap(overlay, overlaySource, overlayDest, new Paint(Paint.ANTI_ALIAS_FLAG));
			}
		}

		if(isNew) {

			Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			badgePaint.setColor(Color.RED);
			badgePaint.setStyle(Paint.Style.FILL);

			int badge = (int)(5 * density);

            // The badge radius equals its inset from the edges, so the red dot touches the top and
            // right sides; on a density of 2 it is centered at (38, 10) with radius 10.
            canvas.drawCircle(width - badge, badge, badge, badgePaint);
        }

		return bitmap;
	}

    /**
     * Draws a plain 24 dp circle in the category color with the same outline and overlay inset as
     * the map pin, but with no count and no badge.
     */
    public static Bitmap getCategoryIcon(Context context, Category category) {

        float density = context.getResources().getDisplayMetrics().density;

        int diameter = (int)(24 * density);

        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor(category.getColor()));
        fillPaint.setStyle(Paint.Style.FILL);

        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.DKGRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f);

        // Integer division sets the center and radius; for a diameter of 48 the center is 24 and
        // the radius 23, leaving room for the stroke.
        canvas.drawCircle(diameter / 2, diameter / 2, (diameter - 2) / 2, fillPaint);
        canvas.drawCircle(diameter / 2, diameter / 2, (diameter - 2) / 2, strokePaint);

        Bitmap overlay = category.getOverlay();
        if(overlay != null) {

            Rect overlaySource = new Rect(0, 0, overlay.getWidth(), overlay.getHeight());
            int overlayLeft = (diameter / 5);
            int overlayTop = overlayLeft;
            int overlayRight = diameter - overlayLeft;
            int overlayBottom = overlayRight;
            Rect overlayDest = new Rect(overlayLeft, overlayTop, overlayRight, overlayBottom);
            canvas.drawBitmap(overlay, overlaySource, overlayDest, new Paint(Paint.ANTI_ALIAS_FLAG));
        }
        return bitmap;
    }
}
