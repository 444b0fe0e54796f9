// Stand-in for Google Play services' GoogleMapOptions: an empty Parcelable, no options are read here.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleMapOptions implements Parcelable {

    public GoogleMapOptions() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so no option would survive parcelling, unlike Play services.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<GoogleMapOptions> CREATOR = new Parcelable.Creator<GoogleMapOptions>() {
        @Override
        public GoogleMapOptions createFromParcel(Parcel source) {
            return new GoogleMapOptions();
        }

        @Override
        public GoogleMapOptions[] newArray(int size) {
            return new GoogleMapOptions[size];
        }
    };
}
