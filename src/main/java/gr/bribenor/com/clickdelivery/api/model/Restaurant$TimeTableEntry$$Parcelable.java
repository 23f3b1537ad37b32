/*
 * Copies a Restaurant.TimeTableEntry, a pair of day and times strings, into and out of an Android
 * Parcel for the Parceler library. write emits an identity key and then the two strings, or only
 * the key when the entry was already written with the same IdentityCollection. read mirrors that
 * sequence and shares the collection with the Restaurant converter that calls it for each
 * timetable entry.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Restaurant$TimeTableEntry$$Parcelable implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.Restaurant.TimeTableEntry> {

	private gr.bribenor.com.clickdelivery.api.model.Restaurant.TimeTableEntry timeTableEntry$$0;

	public Restaurant$TimeTableEntry$$Parcelable(gr.bribenor.com.clickdelivery.api.model.Restaurant.TimeTableEntry timeTableEntry) {
		timeTableEntry$$0 = timeTableEntry;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(timeTableEntry$$0, parcel, flags, new IdentityCollection());
	}

	public static void write(gr.bribenor.com.clickdelivery.api.model.Restaurant.TimeTableEntry timeTableEntry, Parcel parcel, int flags, IdentityCollection identityMap) {
		int identity = identityMap.getKey(timeTableEntry);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(identityMap.put(timeTableEntry));
			// mTimes goes before mDay, and read takes them in the same order. Both are strings, so
			// swapping the order on one side would not fail; it would silently exchange the two
			// values.
			parcel.writeString(timeTableEntry.mTimes);
			parcel.writeString(timeTableEntry.mDay);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public gr.bribenor.com.clickdelivery.api.model.Restaurant.TimeTableEntry getParcel() {
		return timeTableEntry$$0;
	}

	public static final Creator<Restaurant$TimeTableEntry$$Parcelable> CREATOR = new Creator<Restaurant$TimeTableEntry$$Parcelable>() {
		@Override
		public Restaurant$TimeTableEntry$$Parcelable createFromParcel(Parcel parcel) {
			return new Restaurant$TimeTableEntry$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public Restaurant$TimeTableEntry$$Parcelable[] newArray(int size) {
			return new Restaurant$TimeTableEntry$$Parcelable[size];
		}
	};

	public static gr.bribenor.com.clickdelivery.api.model.Restaurant.TimeTableEntry read(Parcel parcel, IdentityCollection identityMap) {
		int identity = parcel.readInt();
		// A known key returns the earlier instance; a key that is still reserved means an
		// unfinished build and stops reading.
		if (identityMap.containsKey(identity)) {
			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (gr.bribenor.com.clickdelivery.api.model.Restaurant.TimeTableEntry) identityMap.get(identity);
		}
		// The entry is registered under a reserved key before its strings are read, matching the
		// pattern the Restaurant converter uses.
		int reservedIdentity = identityMap.reserve();
		gr.bribenor.com.clickdelivery.api.model.Restaurant.TimeTableEntry timeTableEntry = new gr.bribenor.com.clickdelivery.api.model.Restaurant.TimeTableEntry();
		identityMap.put(reservedIdentity, timeTableEntry);
		timeTableEntry.mTimes = parcel.readString();
		timeTableEntry.mDay = parcel.readString();
		// Registered under the key from the parcel so repeats of this entry later in the stream
		// resolve to it.
		identityMap.put(identity, timeTableEntry);
		return timeTableEntry;
	}
}
