/*
 * Moves a Restaurant.DeliveryCostBuyer enum value through an Android Parcel for the Parceler
 * library. A first occurrence is written as an identity key followed by the constant's name. A
 * repeat within the same IdentityCollection is written as the key alone, and read returns the
 * value already stored under that key.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Restaurant$DeliveryCostBuyer$$Parcelable implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.Restaurant.DeliveryCostBuyer> {

	private gr.bribenor.com.clickdelivery.api.model.Restaurant.DeliveryCostBuyer deliveryCostBuyer$$0;

	public Restaurant$DeliveryCostBuyer$$Parcelable(gr.bribenor.com.clickdelivery.api.model.Restaurant.DeliveryCostBuyer deliveryCostBuyer) {
		deliveryCostBuyer$$0 = deliveryCostBuyer;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(deliveryCostBuyer$$0, parcel, flags, new IdentityCollection());
	}

	/**
	 * A null value is accepted: it still gets an identity key, its name is written as a null
	 * string, and read turns that back into null.
	 */
	public static void write(gr.bribenor.com.clickdelivery.api.model.Restaurant.DeliveryCostBuyer deliveryCostBuyer, Parcel parcel, int flags, IdentityCollection identityMap) {
		int identity = identityMap.getKey(deliveryCostBuyer);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(identityMap.put(deliveryCostBuyer));
			parcel.writeString(deliveryCostBuyer == null ? null : deliveryCostBuyer.name());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public gr.bribenor.com.clickdelivery.api.model.Restaurant.DeliveryCostBuyer getParcel() {
		return deliveryCostBuyer$$0;
	}

	public static final Creator<Restaurant$DeliveryCostBuyer$$Parcelable> CREATOR = new Creator<Restaurant$DeliveryCostBuyer$$Parcelable>() {
		@Override
		public Restaurant$DeliveryCostBuyer$$Parcelable createFromParcel(Parcel parcel) {
			return new Restaurant$DeliveryCostBuyer$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public Restaurant$DeliveryCostBuyer$$Parcelable[] newArray(int size) {
			return new Restaurant$DeliveryCostBuyer$$Parcelable[size];
		}
	};

	public static gr.bribenor.com.clickdelivery.api.model.Restaurant.DeliveryCostBuyer read(Parcel parcel, IdentityCollection identityMap) {
		gr.bribenor.com.clickdelivery.api.model.Restaurant.DeliveryCostBuyer deliveryCostBuyer;
		int identity = parcel.readInt();
		// A key seen earlier in this parcel resolves straight to the stored value without reading
		// a name.
		if (identityMap.containsKey(identity)) {
			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (gr.bribenor.com.clickdelivery.api.model.Restaurant.DeliveryCostBuyer) identityMap.get(identity);
		}
		String name = parcel.readString();
		// No reserve step precedes this because the value comes straight from its name with no
		// nested reads. Enum.valueOf throws IllegalArgumentException for a name that matches no
		// constant.
		deliveryCostBuyer = name == null ? null : (gr.bribenor.com.clickdelivery.api.model.Restaurant.DeliveryCostBuyer) Enum.valueOf(gr.bribenor.com.clickdelivery.api.model.Restaurant.DeliveryCostBuyer.class, name);
		// Stored under the key read above so later back-references to it resolve.
		identityMap.put(identity, deliveryCostBuyer);
		return deliveryCostBuyer;
	}
}
