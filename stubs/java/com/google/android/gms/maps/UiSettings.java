// Stand-in for Google Play services' UiSettings: no gestures here.
package com.google.android.gms.maps;

public final class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
