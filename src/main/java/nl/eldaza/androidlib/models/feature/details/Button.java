/*
 * Models an action button in a feature's detail list, rebuilt from a Parcel by reading content,
 * type and value in the same order writeToParcel writes them. go() acts on type: "url" opens value
 * as a URI with an ACTION_VIEW intent, "report" starts Report01Activity with the given feature
 * attached, and any other type does nothing.
 */
package nl.eldaza.androidlib.models.feature.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import nl.eldaza.androidlib.Report01Activity;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.utils.Constants;

public class Button extends DetailListItem implements Parcelable {
    private String content;

    public String getContent() {
        return content;
    }

    private String type;

    private String value;

    /**
     * Compares with type.equals, so a null type throws NullPointerException; the feature is used
     * only on the report branch.
     */
    public void go(Feature feature, Context context) {
        if (type.equals("url")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
        } else if (type.equals("report")) {
            Intent intent = new Intent(context, Report01Activity.class);
            intent.putExtra(Constants.INTENT_DATA_FEATURE, feature);
            context.startActivity(intent);
        }
    }

    protected Button(Parcel in) {
        content = in.readString();
        type = in.readString();
        value = in.readString();
    }

    public static final Creator<Button> CREATOR = new Creator<Button>() {
        @Override
        public Button createFromParcel(Parcel in) {
            return new Button(in);
        }

        @Override
        public Button[] newArray(int size) {
            return new Button[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(type);
        dest.writeString(value);
    }
}
