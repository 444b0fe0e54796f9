/*
 * Models one map feature: its geometry, its Properties and a Details part filled in later. Feature
 * and its nested Properties are both Parcelable, so a feature can be put in an intent and restored
 * on the next screen. Properties keeps only the category id and resolves the Category through
 * CategoryData whenever it is asked. It turns the raw API date into readable text through
 * DateUtils.
 */
package nl.eldaza.androidlib.models.feature;

import android.os.Parcel;
import android.os.Parcelable;

import nl.eldaza.androidlib.models.Category;
import nl.eldaza.androidlib.models.collections.CategoryData;
import nl.eldaza.androidlib.utils.DateUtils;

public class Feature implements Parcelable {

    /**
     * Parsed through GeometryTypeAdapter into Point, Polygon, MultiPoint, MultiPolygon or None.
     */
    private Geometry geometry;
    /**
     * Holds the id, name, category id, raw date and distance shown in rows and cards.
     */
    private Properties properties;
    /**
     * Not in the features list; filled by updateWithDetailAttributes.
     */
    private Details details;

    public Geometry getGeometry() {
        return geometry;
    }

    public Properties getProperties() {
        return properties;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * Replaces any earlier details as a whole; nothing is merged.
     */
    public void updateWithDetailAttributes(Details details) {
        this.details = details;
    }

    /**
     * Reads geometry, properties and details in the same order writeToParcel writes them; a null
     * part stays null.
     */
    protected Feature(Parcel in) {
        // readParcelable restores the geometry's own class through its CREATOR.
        geometry = in.readParcelable(Geometry.class.getClassLoader());
        properties = in.readParcelable(Properties.class.getClassLoader());
        details = in.readParcelable(Details.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor's read order.
        dest.writeParcelable(geometry, flags);
        dest.writeParcelable(properties, flags);
        dest.writeParcelable(details, flags);
    }

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel in) {
            return new Feature(in);
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holds the listing fields of a feature. Only the category id is parcelled, never the Category
     * itself.
     */
    public static class Properties implements Parcelable {

        private Integer id;
        private String name;
        private Integer category_id;
        private String published_at;
        /**
         * In whole metres from the position the features were read for.
         */
        private int distance;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getCategory_id() {
            return category_id;
        }

        /**
         * Looks the category up again on each call. A Properties object that came back from a
         * parcel therefore resolves against the current CategoryData rather than a stored copy.
         */
        public Category getCategory() {
            return CategoryData.findOrCreateCategory(category_id);
        }

        public int getDistance() {
            return distance;
        }

        /**
         * The raw yyyy-MM-dd date from the API.
         */
        public String getPublished_at() {
            return published_at;
        }

        /**
         * The publish date in the device's readable form, or null when it does not parse.
         */
        public String publishedAt() {
            return DateUtils.readableStringFromApiString(published_at);
        }

        /**
         * id and category_id use readValue so nulls survive. distance uses readInt, matching
         * writeInt.
         */
        protected Properties(Parcel in) {
            id = (Integer) in.readValue(Integer.class.getClassLoader());
            name = in.readString();
            category_id = (Integer) in.readValue(Integer.class.getClassLoader());
            published_at = in.readString();
            distance = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(id);
            dest.writeString(name);
            dest.writeValue(category_id);
            dest.writeString(published_at);
            dest.writeInt(distance);
        }

        public static final Creator<Properties> CREATOR = new Creator<Properties>() {
            @Override
            public Properties createFromParcel(Parcel in) {
                return new Properties(in);
            }

            @Override
            public Properties[] newArray(int size) {
                return new Properties[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
