/*
 * Callbacks reporting a feature's new archived or starred state, passed as the boolean.
 */
package nl.eldaza.androidlib.interfaces;

import nl.eldaza.androidlib.models.feature.Feature;

public interface OnFeatureFragmentInteractionListener {
    void featureWasArchived(Feature feature, boolean archived);
    void featureWasStarred(Feature feature, boolean starred);
}
