/*
 * Carries a logo URL and a share URL as plain strings and makes them Parcelable; the Parcel
 * constructor reads logo_url then share_url, the order writeToParcel writes them, and the class
 * has no behavior beyond the getters.
 */
package nl.eldaza.androidlib.models.feature.details;

import android.os.Parcel;
import android.os.Parcelable;

public class Share implements Parcelable {
    private String logo_url;

    private String share_url;

    protected Share(Parcel in) {
        logo_url = in.readString();
        share_url = in.readString();
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel in) {
            return new Share(in);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };

    public String getLogo_url() {
        return logo_url;
    }

    public String getShare_url() {
        return share_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes would swap the two fields on read.
        dest.writeString(logo_url);
        dest.writeString(share_url);
    }
}
