/*
 * Parcelable topic with id, name, description and a mutable selected flag; the flag travels
 * through the Parcel, so a rebuilt copy keeps its selection.
 */
package nl.eldaza.androidlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportTopic implements Parcelable {

    private String id;
    private String name;
    private String description;
    /**
     * Starts unselected and changes only through setSelected or when restored from a Parcel.
     */
    private boolean selected = false;
    public ReportTopic() {
    }


    /**
     * Field order must match writeToParcel; any nonzero byte reads back as selected, while
     * writeToParcel only ever writes 1 or 0.
     */
    protected ReportTopic(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<ReportTopic> CREATOR = new Creator<ReportTopic>() {
        @Override
        public ReportTopic createFromParcel(Parcel in) {
            return new ReportTopic(in);
        }

        @Override
        public ReportTopic[] newArray(int size) {
            return new ReportTopic[size];
        }
    };

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }
}
