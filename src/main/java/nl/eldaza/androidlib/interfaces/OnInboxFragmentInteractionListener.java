/*
 * Callbacks for selection events: one specific feature, or one of four argument-free choices
 * (area, favorite, archive, map).
 */
package nl.eldaza.androidlib.interfaces;

import nl.eldaza.androidlib.models.feature.Feature;

public interface OnInboxFragmentInteractionListener {
    void didSelectFeature(Feature feature);
    void didSelectArea();
    void didSelectFavorite();
    void didSelectArchive();
    void didSelectMap();
}
