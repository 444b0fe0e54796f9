/*
 * Holds one saved location (id, coordinates, radius, address and an update stamp) and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. It also derives a map LatLng, a map zoom level from the radius,
 * and street and city parts from the address text. Two positions count as equal when their ids
 * match, whatever their other fields hold.
 */
package nl.eldaza.androidlib.models.position;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class Position implements Parcelable {

	private String id;
	private double longitude;
	private double latitude;
	private int radius;
	private String address;
    private String updated_at;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * The float argument is widened to the double field, so values set here carry only float
	 * precision, unlike values given to the constructor.
	 */
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updated_at = updatedAt;
    }

	/**
	 * id and updated_at stay null until their setters run or the object comes from a Parcel.
	 */
	public Position(double longitude, double latitude, int radius, String address) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.radius = radius;
		this.address = address;
	}

	public LatLng getLatLng() {
		// LatLng takes latitude first, the reverse of the field order in this class.
		return new LatLng(latitude, longitude);
	}

	@Override
	public String toString() {
		return "Position{" +
				"longitude=" + longitude +
				", latitude=" + latitude +
				", radius=" + radius +
				", address='" + address + '\'' +
				'}';
	}

	/**
	 * Radius 0 gives log(0), so the result is positive infinity; a negative radius gives NaN.
	 */
	public float getZoom() {
		// Radius 2000 gives 16 - log2(4) = 14, radius 1500 gives 16 - log2(3), about 14.42, and
		// radius 100 gives 16 - log2(0.2), about 18.32.
		return (float) (16 - (Math.log(radius / 500.0) / Math.log(2)));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeInt(radius);
		dest.writeString(address);
        dest.writeString(updated_at);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild Position objects and arrays from a
	 * Parcel.
	 */
	public static final Creator<Position> CREATOR = new Creator<Position>() {
		@Override
		public Position createFromParcel(Parcel in) {
			return new Position(in);
		}

		@Override
		public Position[] newArray(int size) {
			return new Position[size];
		}
	};

	protected Position(Parcel in) {
		id = in.readString();
		longitude = in.readDouble();
		latitude = in.readDouble();
		radius = in.readInt();
		address = in.readString();
        updated_at = in.readString();
	}

	/**
	 * Splits on ", " first, then on line breaks, and returns the second part. "Dam 1, Amsterdam"
	 * gives "Amsterdam"; "Dam 1 \nAmsterdam" fails the first split and gives "Amsterdam" from the
	 * second. Text with neither separator gives null, and a null address throws
	 * NullPointerException.
	 */
	public String getCity() {
		// What elements do we have?
		String[] elements = address.split(", ");
		if(elements.length > 1) {
			return elements[1];
		}
		elements = address.split("\n");
		if(elements.length > 1) {
			return elements[1];
		}
		return null;
	}

	/**
	 * Uses the same splits as getCity but returns the first part, so "Dam 1 \nAmsterdam" gives
	 * "Dam 1 " with its trailing space.
	 */
	public String getStreet() {
		// What elements do we have?
		String[] elements = address.split(", ");
		if(elements.length > 1) {
			return elements[0];
		}
		elements = address.split("\n");
		if(elements.length > 1) {
			return elements[0];
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Position that = (Position) o;

		// Only the id is compared, so two positions that both have a null id are equal even when
		// their coordinates differ.
		return id != null ? id.equals(that.id) : that.id == null;
	}

	@Override
	public int hashCode() {
		// Like equals, the hash depends on id alone.
		return id != null ? id.hashCode() : 0;
	}
}
