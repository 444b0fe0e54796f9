/*
 * Turns a LatLng into a short address text with Android's Geocoder. The lookup runs on a
 * background AsyncTask, and the result goes to the listener on the main thread. The text is
 * "street \ncity", or just one of the two when the other is missing, and null when nothing is
 * found.
 */
package nl.eldaza.androidlib.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class AddressLoader {

    public interface AddressLoaderListener {
        public void onAddressFound(LatLng latLng, String address);
    }

    private Geocoder geocoder;
    private AddressLoaderListener mListener;

    public AddressLoader(Context ctx) {
        geocoder = new Geocoder(ctx);
    }

    public void setListener(AddressLoaderListener listener) {
        this.mListener = listener;
    }

    /**
     * Asks for at most one result and uses the first address line as the street and the locality
     * as the city. For example "Dam 1" and "Amsterdam" give "Dam 1 \nAmsterdam", which Position
     * can split on the line break. An IOException is printed and null is returned.
     */
    private String getAddressFromLocation(LatLng pos) {

        String result = null;
        try {
            List<Address> addresses = geocoder.getFromLocation(pos.latitude, pos.longitude, 1);

            if(addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);

                String city = "";
                if(address.getLocality() != null) {
                    city = address.getLocality();
                }
                String street = "";
                if(address.getMaxAddressLineIndex() >= 0) {
                    street = address.getAddressLine(0);
                }

                if(city.length() > 0 && street.length() > 0) {
                    result = String.format("%s \n%s", street, city);
                } else if(street.length() > 0) {
                    result = street;
                } else if(city.length() > 0) {
                    result = city;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * The listener is read when the result arrives, not when the lookup starts, and it gets the
     * original pos together with the possibly null address.
     */
    public void toAddress(final LatLng pos) {

        new AsyncTask<LatLng, Void, String>() {

            @Override
            protected String doInBackground(LatLng... latLngs) {
                LatLng latLng = latLngs[0];
                return getAddressFromLocation(latLng);
            }

            @Override
            protected void onPostExecute(String s) {
                if(mListener != null) {
                    mListener.onAddressFound(pos, s);
                }
            }
        }.execute(pos, null, null);
    }
}
