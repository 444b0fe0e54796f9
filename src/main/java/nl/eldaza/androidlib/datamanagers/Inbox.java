/*
 * Ties three FeatureOrganizer instances (archive, starred, read) for the current position to the
 * cached features, to classify and count them. setPosition must run before any query or mark
 * method, since the organizers stay null until then. It also prunes stale archive and star ids.
 * The mark methods keep archive and starred mutually exclusive, and archiving also marks a feature
 * as read. Point features go to featuresInInbox; all other geometries go to the area inbox.
 */
package nl.eldaza.androidlib.datamanagers;

import java.util.ArrayList;

import nl.eldaza.androidlib.models.feature.Feature;
import nl.eldaza.androidlib.models.feature.geometry.Point;
import nl.eldaza.androidlib.models.position.Position;

public class Inbox {

	private static Inbox current = new Inbox();

	private Position position;

	private FeatureOrganizer archive, read, starred;

	public static Inbox getCurrent() {
		return current;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		this.position = position;
		archive = new FeatureOrganizer(position, FeatureOrganizer.InboxType.ARCHIVE);
		archive.clean();
		starred = new FeatureOrganizer(position, FeatureOrganizer.InboxType.STAR);
		starred.clean();
		// The read set is not cleaned, so read ids of features no longer cached stay stored.
		read = new FeatureOrganizer(position, FeatureOrganizer.InboxType.READ);
	}


	public boolean isNew(Feature feature) {
		return !read.containsFeature(feature);
	}

	public boolean isArchived(Feature feature) {
		return archive.containsFeature(feature);
	}

	public boolean isFavorite(Feature feature) {
		return starred.containsFeature(feature);
	}

	public boolean isArea(Feature feature) {
		// Any geometry other than Point, including a null geometry, counts as an area.
		return !(feature.getGeometry() instanceof Point);
	}

	public int favoriteCount() {
		// Counts every saved id, including ids of features that are not currently cached.
		return starred.array().size();
	}

	public int archiveCount() {
		return archive.array().size();
	}

	public ArrayList<Feature> featuresInInbox() {
		// Unlike featuresInAreaInbox, this returns null when nothing is cached for the position.
		ArrayList<Feature> features = FeatureManager.getInstance().getFeatures(position);
		if (features == null) {
			return null;
		}
		ArrayList<Feature> out = new ArrayList<>();
		for (Feature f : features) {
			if (!isArchived(f) && !isFavorite(f) && !isArea(f)) {
				out.add(f);
			}
		}

		return out;
	}

	public int areaNewCount() {
		int count = 0;
		// Because it goes through featuresInAreaInbox, archived and starred areas are not counted,
		// and the result is 0 when nothing is cached.
		for (Feature feature : featuresInAreaInbox()) {
			if (isNew(feature)) {
				count++;
			}
		}
		return count;
	}

	public int areaCount() {
		return featuresInAreaInbox().size();
	}

	/**
	 * Area features that are neither archived nor starred. Empty when no features are cached for
	 * the position.
	 */
	public ArrayList<Feature> featuresInAreaInbox() {
		ArrayList<Feature> features = FeatureManager.getInstance().getFeatures(position);
		ArrayList<Feature> out = new ArrayList<>();
		if (features == null) {
			return out;
		}
		for (Feature f : features) {
			if (!isArchived(f) && !isFavorite(f) && isArea(f)) {
				out.add(f);
			}
		}
		return out;
	}

	public ArrayList<Feature> featuresInArchive() {
		return archive.filteredFeatures();
	}

	public ArrayList<Feature> featuresInFavorites() {
		return starred.filteredFeatures();
	}

	public void markAsStarred(Feature feature) {
		// Removing from the archive first keeps a feature in at most one of archive and starred.
		// The read set is left unchanged.
		archive.removeFeature(feature);
		starred.saveFeature(feature);
	}

	public void markAsArchived(Feature feature) {
		// remove from starred if already
		starred.removeFeature(feature);
		archive.saveFeature(feature);

		markAsRead(feature);
	}

	public void markAsRead(Feature feature) {
		read.saveFeature(feature);
	}
	public void removeFromStarred(Feature feature) {
		starred.removeFeature(feature);
	}

	public void removeFromArchive(Feature feature) {
		archive.removeFeature(feature);
	}
}
