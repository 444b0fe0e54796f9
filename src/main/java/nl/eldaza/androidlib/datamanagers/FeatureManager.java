/*
 * Caches feature lists in memory, keyed by position id, behind a lazily created shared instance.
 * Lists are stored and handed back by reference, so callers share them.
 */
package nl.eldaza.androidlib.datamanagers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.position.Position;

public class FeatureManager {

	private static FeatureManager mInstance;
	
	private Map<String, ArrayList<Feature>> features;
	
	public FeatureManager () {
		features = new HashMap<>();
	}
	
	public static FeatureManager getInstance() {
		if (mInstance == null) {
			mInstance = new FeatureManager();
		}
		return mInstance;
	}
	
	/**
	 * Returns null both for a null position and for a position with no stored list.
	 */
	public ArrayList<Feature> getFeatures(Position position) {
		if (position == null) {
			return null;
		}
		return features.get(position.getId());
	}
	
	public void setFeaturesForPosition(ArrayList<Feature> features, Position position) {
		this.features.put(position.getId(), features);
	}
	
}
