/*
 * Converts Area objects to and from an Android Parcel. It works either on its own through
 * writeToParcel and CREATOR, or nested inside Address$$Parcelable by sharing that class's
 * IdentityCollection. Each record opens with an identity int, so an Area already seen in the same
 * call tree is written as that int alone and returned as the same instance on read. It reads and
 * sets Area's package-private fields directly.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Area$$Parcelable
		implements Parcelable, ParcelWrapper<Area>
{

	private Area area;
	public final static Parcelable.Creator<Area$$Parcelable> CREATOR = new Creator<Area$$Parcelable>() {


		@Override
		public Area$$Parcelable createFromParcel(android.os.Parcel parcel) {
			return new Area$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public Area$$Parcelable[] newArray(int size) {
			return new Area$$Parcelable[size] ;
		}
	};

	public Area$$Parcelable(Area area) {
		this.area = area;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel, int flags) {
		write(area, parcel, flags, new IdentityCollection());
	}

	/**
	 * Primitive fields need no null markers; the order latitude, isServed, longitude, city, slug,
	 * name must match read.
	 */
	public static void write(Area area, android.os.Parcel parcel, int flags, IdentityCollection identityCollection) {
		// An instance already written is stored only as a reference to its identity
		int identity = identityCollection.getKey(area);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(identityCollection.put(area));
			parcel.writeDouble(area.mLatitude);
			// isServed is stored as 1 or 0, and read treats only 1 as true.
			parcel.writeInt(area.mIsServed ? 1 : 0);
			parcel.writeDouble(area.mLongitude);
			parcel.writeString(area.mCity);
			parcel.writeString(area.mAreaSlug);
			parcel.writeString(area.mName);
		}
	}

	@Override
	public Area getParcel() {
		return area;
	}

	public static Area read(android.os.Parcel parcel, IdentityCollection identityCollection) {
		int identity = parcel.readInt();
		if (identityCollection.containsKey(identity)) {
			if (identityCollection.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (Area) identityCollection.get(identity);
		} else {
			int reservation = identityCollection.reserve();
			// Unlike Address, the Area is created before its fields are read and is stored under
			// the reservation at once, so the slot holds a real object while the fields are filled
			// in.
			Area area = new Area();
			identityCollection.put(reservation, area);
			area.mLatitude = parcel.readDouble();
			area.mIsServed = parcel.readInt() == 1;
			area.mLongitude = parcel.readDouble();
			area.mCity = parcel.readString();
			area.mAreaSlug = parcel.readString();
			area.mName = parcel.readString();
			// Also stored under the parcel key, so later references in the same read return this
			// instance.
			identityCollection.put(identity, area);
			return area;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
