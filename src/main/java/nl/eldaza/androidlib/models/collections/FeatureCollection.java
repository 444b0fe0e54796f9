/*
 * Wraps the features list of one result and hands back that list itself.
 */
package nl.eldaza.androidlib.models.collections;

import java.util.ArrayList;

import nl.eldaza.androidlib.models.feature.Feature;

public class FeatureCollection {

    private ArrayList<Feature> features;

    public ArrayList<Feature> getFeatures() {
        return features;
    }
}
