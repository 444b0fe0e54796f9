/*
 * Persists a set of feature ids, as strings, for one position and one inbox type in the shared
 * preferences file "nl.eldaza.prefs.inbox", and filters that position's cached features against
 * it. Every read goes through array(), which copies the stored set. Every write replaces the whole
 * set with one commit, so each change is a read-modify-write. clean() prunes saved ids whose
 * features are no longer in the FeatureManager cache. It does nothing while no features are cached
 * for the position.
 */
package nl.eldaza.androidlib.datamanagers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import nl.eldaza.androidlib.OAApplication;
import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.position.Position;

/**
 * Keeps one set of saved feature ids per position and inbox type in shared preferences, for
 * example under "nl.eldaza.keys.star." followed by the position id.
 */
public class FeatureOrganizer {

	private static final String TAG = "OA-FO";
	private InboxType inboxType;
	private Position position;

	public enum InboxType {
		ARCHIVE, READ, STAR;

		/**
		 * Joins a per-type prefix and the position id; for example READ with id 7 gives
		 * "nl.eldaza.keys.read.7". The position must be non-null.
		 */
		public String key(Position position) {
			switch (this) {
				case ARCHIVE:
					return "nl.eldaza.keys.archive." + position.getId();
				case READ:
					return "nl.eldaza.keys.read." + position.getId();
				case STAR:
					return "nl.eldaza.keys.star." + position.getId();
			}
			// Reached only for a constant not handled above; all three current constants return
			// earlier.
			return null;
		}
	}

	public FeatureOrganizer(Position position, InboxType inboxType) {
		this.position = position;
		this.inboxType = inboxType;

	}

	/**
	 * The id is compared in its decimal string form, the same form saveFeatureId stores.
	 */
	public boolean containsFeature(Feature feature) {
		return array().contains(String.valueOf(feature.getProperties().getId()));
	}

	/**
	 * Returns null when nothing is cached for the position. Otherwise it returns the cached
	 * features whose id is saved, in cache order, and an empty list means none matched.
	 */
	protected ArrayList<Feature> filteredFeatures() {
		// get all features known for this position
		ArrayList<Feature> features = FeatureManager.getInstance().getFeatures(position);
		if (features == null) {
			return null;
		}

		// filter
		ArrayList<Feature> filtered = new ArrayList<>();
		Set<String> savedFeatureIds = array();
		Log.d("OA", "filtering " + features.size() + " features with " + savedFeatureIds.size() + " saved ids");
		for (Feature feature : features) {
			if (savedFeatureIds.contains(String.valueOf(feature.getProperties().getId()))) {
				filtered.add(feature);
			}
		}

		return filtered;
	}

	private void toggleFeature(Feature feature) {
		if (containsFeature(feature)) {
			removeFeature(feature);
		} else {
			saveFeature(feature);
		}
	}

	public void clean() {
		// Returning early when nothing is cached keeps saved ids until features for the position
		// have been loaded.
		ArrayList<Feature> features = filteredFeatures();
		if (features == null) {
			return;
		}
		// loop over features, check which ids are no longer used
		Set<String> savedFeatureIds = array();
		if (savedFeatureIds == null || savedFeatureIds.size() == 0) {
			return;
		}
		// Example: saved {"3","5"} and cached ids 3 and 8 give filtered [3]; "5" is not found and
		// is removed, leaving {"3"}.
		Iterator<String> iterator = savedFeatureIds.iterator();
		while (iterator.hasNext()) {
			String id = iterator.next();
			boolean found = false;
			for (Feature feature : features) {
				if (id.equals(String.valueOf(feature.getProperties().getId()))) {
					found = true;
				}
			}
			if (!found) {
				Log.d(TAG, "cleaning " + inboxType.key(position));
				// Removing through the iterator avoids a ConcurrentModificationException that
				// removing from the set during the loop would cause.
				iterator.remove();
			}
		}
		saveArray(savedFeatureIds);
	}

	protected Set<String> array() {
		// The set returned by getStringSet must not be modified, so callers get a fresh copy they
		// can change and pass to saveArray.
		return new HashSet<>(getPreferences().getStringSet(inboxType.key(position), new HashSet<String>()));
	}

	protected void removeFeature(Feature feature) {
		removeFeatureId(feature.getProperties().getId());
	}

	protected void saveFeature(Feature feature) {
		saveFeatureId(feature.getProperties().getId());
	}

	private void saveArray(Set<String> array) {
		getEditor().putStringSet(inboxType.key(position), array).commit();
	}

	/**
	 * Removing an id that is not saved still rewrites the unchanged set.
	 */
	private void removeFeatureId(Integer featureId) {
		Set<String> array = array();
		array.remove(String.valueOf(featureId));
		saveArray(array);
	}

	private void saveFeatureId(Integer featureId) {
		Set<String> array = array();
		array.add(String.valueOf(featureId));
		saveArray(array);
	}

	private SharedPreferences.Editor getEditor() {
		return getPreferences().edit();
	}

	private SharedPreferences getPreferences() {
		return OAApplication.APPLICATION_CONTEXT.getSharedPreferences("nl.eldaza.prefs.inbox", Context.MODE_PRIVATE);
	}

}
