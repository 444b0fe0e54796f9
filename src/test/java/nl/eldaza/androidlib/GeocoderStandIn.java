package nl.eldaza.androidlib;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's geocoding service, which cannot run here (Robolectric's own shadow
 * keeps its answer per Geocoder, and the app makes a new one for every lookup): every place reads
 * as one Utrecht address. Installed for all tests in robolectric.properties, so they share one
 * sandbox and one API stand-in.
 */
@Implements(Geocoder.class)
public class GeocoderStandIn {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(new Locale("nl", "NL"));
        address.setAddressLine(0, "Domplein 29");
        address.setLocality("Utrecht");
        return Collections.singletonList(address);
    }
}
