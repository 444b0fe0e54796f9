// Stand-in for Google Play services' MapsInitializer: nothing to initialise here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Always 0 (success). */
    public static int initialize(Context context) {
        return 0;
    }
}
