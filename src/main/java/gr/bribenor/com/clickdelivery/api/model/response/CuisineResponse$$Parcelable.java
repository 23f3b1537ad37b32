/*
 * Parcels a CuisineResponse as an identity key, the Cuisine record, then the BasicResponse fields:
 * error data, status, provisioning, message and error code. read restores them in exactly that
 * order. Cuisine and Provisioning are handled by their own serializers, which share this
 * IdentityCollection, so an object that appears more than once is sent in full only the first
 * time.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.Cuisine$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CuisineResponse$$Parcelable implements Parcelable, ParcelWrapper<CuisineResponse> {
	
	/**
	 * Response wrapped for parceling; getParcel returns it.
	 */
	private CuisineResponse cuisineResponse$$0;
	
	public CuisineResponse$$Parcelable(CuisineResponse cuisineResponse$$3) {
		cuisineResponse$$0 = cuisineResponse$$3;
	}
	
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(cuisineResponse$$0, parcel$$0, flags, new IdentityCollection());
	}
	
	public static void write(CuisineResponse cuisineResponse$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
		int identity$$0 = identityMap$$0.getKey(cuisineResponse$$1);
		// Seen before in this stream, so just the key is written.
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(cuisineResponse$$1));
			// Cuisine comes first after the key, matching the first assignment in read.
			Cuisine$$Parcelable.write(cuisineResponse$$1.mCuisine, parcel$$1, flags$$0, identityMap$$0);
			new JsonObjectParcelConverter().toParcel(cuisineResponse$$1.mErrorData, parcel$$1);
			parcel$$1.writeString(cuisineResponse$$1.mStatus);
			Provisioning$$Parcelable.write(cuisineResponse$$1.mProvisioning, parcel$$1, flags$$0, identityMap$$0);
			parcel$$1.writeString(cuisineResponse$$1.mMessage);
			parcel$$1.writeString(cuisineResponse$$1.mErrorCode);
		}
	}
	
	public CuisineResponse getParcel() {
		return cuisineResponse$$0;
	}
	
	public static CuisineResponse read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
		int identity$$1 = parcel$$2.readInt();
		// A known key means the instance was already built from this stream and is returned
		// directly.
		if (identityMap$$2.containsKey(identity$$1)) {
			if (identityMap$$2.isReserved(identity$$1)) {
				// The key is reserved but the object is not finished, a loop that read cannot
				// resolve.
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (CuisineResponse) identityMap$$2.get(identity$$1);
		}
		// The object is registered before the nested Cuisine is read, so references back to it
		// resolve.
		int key$$1 = identityMap$$2.reserve();
		CuisineResponse cuisineResponse$$2 = new CuisineResponse();
		identityMap$$2.put(key$$1, cuisineResponse$$2);
		cuisineResponse$$2.mCuisine = Cuisine$$Parcelable.read(parcel$$2, identityMap$$2);
		cuisineResponse$$2.mErrorData = new JsonObjectParcelConverter().fromParcel(parcel$$2);
		cuisineResponse$$2.mStatus = parcel$$2.readString();
		cuisineResponse$$2.mProvisioning = Provisioning$$Parcelable.read(parcel$$2, identityMap$$2);
		cuisineResponse$$2.mMessage = parcel$$2.readString();
		cuisineResponse$$2.mErrorCode = parcel$$2.readString();
		// Map the stream key to the completed response.
		identityMap$$2.put(identity$$1, cuisineResponse$$2);
		return cuisineResponse$$2;
	}
	
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<CuisineResponse$$Parcelable> CREATOR = new Creator<CuisineResponse$$Parcelable>() {
		public CuisineResponse$$Parcelable[] newArray(int size) {
			return new CuisineResponse$$Parcelable[size];
		}
		
		public CuisineResponse$$Parcelable createFromParcel(Parcel parcel$$3) {
			// Android's rebuild path; each parcel gets its own identity collection.
			return new CuisineResponse$$Parcelable(read(parcel$$3, new IdentityCollection()));
		}
	};
}
