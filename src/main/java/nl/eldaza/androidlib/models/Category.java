/*
 * Holds one category's id, name, colour, overlay URL and checked flag, together with an icon
 * bitmap kept in memory. Being Parcelable, it can travel in intents and bundles. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package nl.eldaza.androidlib.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import nl.eldaza.androidlib.utils.BitmapTools;

public class Category implements Parcelable {

    /**
     * A boxed Integer, written with writeValue, so a null id survives a parcel round trip.
     */
    private Integer id;
    private String name;
    private String color;
    private String overlay_url;
    private boolean checked;
    /**
     * The icon loaded from overlay_url at start; not part of the JSON.
     */
    private transient Bitmap overlay;

    /**
     * Sets only the id; name, colour and URL stay null and checked stays false.
     */
    public Category(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getOverlay_url() {
        return overlay_url;
    }

    public boolean getChecked() {
        return checked;
    }

    public Bitmap getOverlay() {
        return overlay;
    }

    public void setOverlay(Bitmap overlay) {
        this.overlay = overlay;
    }

    /**
     * Builds the icon anew through BitmapTools on each call; nothing is cached in this object.
     */
    public Bitmap getColored_icon(Context context) {
        return BitmapTools.getCategoryIcon(context, this);
    }

    /**
     * The read order has to match writeToParcel field for field, or every later field shifts.
     * readValue pairs with writeValue, which stores a type tag, so a null id reads back as null.
     */
    protected Category(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        color = in.readString();
        overlay_url = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false.
        checked = in.readByte() != 0;
        // A null overlay is written as a null marker and reads back as null.
        overlay = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(color);
        dest.writeString(overlay_url);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeParcelable(overlay, flags);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
