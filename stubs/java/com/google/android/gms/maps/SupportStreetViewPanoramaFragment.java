// Stand-in for Google Play services' SupportStreetViewPanoramaFragment (no panorama here): a placeholder FrameLayout.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportStreetViewPanoramaFragment extends Fragment {

    public SupportStreetViewPanoramaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain coloured frame stands where Play services shows the panorama.
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(SupportMapFragment.PLACEHOLDER_COLOR);
        return view;
    }
}
