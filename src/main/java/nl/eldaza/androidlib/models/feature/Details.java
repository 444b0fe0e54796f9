/*
 * Parcelable holder for a feature's detail data: optional lists of buttons and fields plus a share
 * value. getListItems merges the two lists into one DetailListItem list, and the Parcel
 * constructor and writeToParcel share one byte layout that must stay in step.
 */
package nl.eldaza.androidlib.models.feature;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import nl.eldaza.androidlib.models.feature.details.Button;
import nl.eldaza.androidlib.models.feature.details.DetailListItem;
import nl.eldaza.androidlib.models.feature.details.Field;
import nl.eldaza.androidlib.models.feature.details.Share;

public class Details implements Parcelable{

    private ArrayList<Button> buttons;
    private ArrayList<Field> fields;
    private Share share;

    
    /**
     * Builds a new list on each call with all fields before all buttons; a null list is skipped,
     * so both null give an empty list, and two fields plus one button yield three items in that
     * order.
     */
    public ArrayList<DetailListItem> getListItems() {
    	ArrayList<DetailListItem> items = new ArrayList<>();
    	
    	if (fields != null) {
    		items.addAll(fields);
    	}
    	if (buttons != null) {
    		items.addAll(buttons);
    	}
    	return items;
    }

    /**
     * Each list is preceded by a presence byte; any byte other than 0x01 leaves that list null,
     * keeping null distinct from an empty list.
     */
    protected Details(Parcel in) {
        if (in.readByte() == 0x01) {
            buttons = new ArrayList<Button>();
            in.readList(buttons, Button.class.getClassLoader());
        } else {
            buttons = null;
        }
        if (in.readByte() == 0x01) {
            fields = new ArrayList<Field>();
            in.readList(fields, Field.class.getClassLoader());
        } else {
            fields = null;
        }
        share = (Share) in.readValue(Share.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (buttons == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(buttons);
        }
        if (fields == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(fields);
        }
        // writeValue records the value's type along with it, so share may be null but otherwise
        // must be a type Parcel.writeValue supports.
        dest.writeValue(share);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Details> CREATOR = new Parcelable.Creator<Details>() {
        @Override
        public Details createFromParcel(Parcel in) {
            return new Details(in);
        }

        @Override
        public Details[] newArray(int size) {
            return new Details[size];
        }
    };

    public Share getShare() {
        return share;
    }

    public ArrayList<Button> getButtons() {
        return buttons;
    }
    
    public ArrayList<Field> getFields() {
        return fields;
    }

}
