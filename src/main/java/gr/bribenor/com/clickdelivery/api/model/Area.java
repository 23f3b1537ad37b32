/*
 * Holds one geographic area parsed by Gson from the JSON keys on its fields and exposes it through
 * read-only getters. The fields are package-private so Area$$Parcelable can read and set them
 * directly. The coordinates and isServed are primitives, holding Java defaults of 0 and false
 * until set.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Area {

	@SerializedName(value = "latitude")
	double mLatitude;

	@SerializedName(value = "longitude")
	double mLongitude;

	@SerializedName(value = "city")
	String mCity;

	/**
	 * Read from the JSON key "area"; getName returns it and Address.getArea passes it on.
	 */
	@SerializedName(value = "area")
	String mName;

	@SerializedName(value = "area_slug")
	String mAreaSlug;

	@SerializedName(value = "is_served")
	boolean mIsServed;

	public double getLongitude() {
		return mLongitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public String getCity() {
		return mCity;
	}

	public String getName() {
		return mName;
	}

	public String getAreaSlug() {
		return mAreaSlug;
	}

	public boolean isServed() {
		return mIsServed;
	}
}
