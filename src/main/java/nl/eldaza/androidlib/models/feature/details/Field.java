/*
 * Holds one labelled value for a feature's detail list, parcelled as label, type, value with
 * matching read and write order.
 */
package nl.eldaza.androidlib.models.feature.details;

import android.os.Parcel;
import android.os.Parcelable;

public class Field extends DetailListItem implements Parcelable {
    private String label;

    private String type;

    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        // Turns each two-character backslash-n sequence into a real newline, so stored text a\nb
        // comes back as two lines; a null value throws NullPointerException.
        return value.replace("\\n", "\n");
    }

    public String getLabel() {
        return label;
    }

    protected Field(Parcel in) {
        label = in.readString();
        type = in.readString();
        value = in.readString();
    }

    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel in) {
            return new Field(in);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor's reads.
        dest.writeString(label);
        dest.writeString(type);
        dest.writeString(value);
    }
}
