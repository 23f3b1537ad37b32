/*
 * Moves a CalculatePriceResponse through an Android Parcel by writing or reading its fields in one
 * fixed order. An IdentityCollection is shared with the nested Data and Provisioning serializers,
 * so an instance already seen in the stream is written again only as its integer key.
 * writeToParcel and CREATOR each begin with a fresh collection, so keys never carry over from one
 * parcel to the next. read must consume exactly what write produced, in the same order.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CalculatePriceResponse$$Parcelable implements Parcelable, ParcelWrapper<CalculatePriceResponse> {
	
	/**
	 * The wrapped response; writeToParcel serializes it and getParcel hands it back unchanged.
	 */
	private CalculatePriceResponse calculatePriceResponse$$0;
	
	public CalculatePriceResponse$$Parcelable(CalculatePriceResponse calculatePriceResponse$$3) {
		calculatePriceResponse$$0 = calculatePriceResponse$$3;
	}
	
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(calculatePriceResponse$$0, parcel$$0, flags, new IdentityCollection());
	}
	
	public static void write(CalculatePriceResponse calculatePriceResponse$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
		// getKey yields -1 for an object not yet written in this stream, and its existing key
		// otherwise.
		int identity$$0 = identityMap$$0.getKey(calculatePriceResponse$$1);
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
		} else {
			// First sighting: put registers the object and returns its new key, which goes out
			// ahead of the fields. If put hands back 3, the stream holds 3 followed by the Data
			// block, the error data and the rest.
			parcel$$1.writeInt(identityMap$$0.put(calculatePriceResponse$$1));
			// Field order here (data, error data, status, provisioning, message, error code) must
			// match the assignments in read exactly, or every later value is read from the wrong
			// position.
			CalculatePriceResponse$Data$$Parcelable.write(calculatePriceResponse$$1.mData, parcel$$1, flags$$0, identityMap$$0);
			new JsonObjectParcelConverter().toParcel(calculatePriceResponse$$1.mErrorData, parcel$$1);
			parcel$$1.writeString(calculatePriceResponse$$1.mStatus);
			Provisioning$$Parcelable.write(calculatePriceResponse$$1.mProvisioning, parcel$$1, flags$$0, identityMap$$0);
			parcel$$1.writeString(calculatePriceResponse$$1.mMessage);
			parcel$$1.writeString(calculatePriceResponse$$1.mErrorCode);
		}
	}
	
	public CalculatePriceResponse getParcel() {
		return calculatePriceResponse$$0;
	}
	
	public static CalculatePriceResponse read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
		int identity$$1 = parcel$$2.readInt();
		// A known key is a back-reference to an instance already built from this stream, so
		// nothing more is read for it.
		if (identityMap$$2.containsKey(identity$$1)) {
			if (identityMap$$2.isReserved(identity$$1)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (CalculatePriceResponse) identityMap$$2.get(identity$$1);
		}
		// The new instance is registered under a reserved key before its fields are read, so
		// nested reads that share this collection can resolve it.
		int key$$1 = identityMap$$2.reserve();
		CalculatePriceResponse calculatePriceResponse$$2 = new CalculatePriceResponse();
		identityMap$$2.put(key$$1, calculatePriceResponse$$2);
		calculatePriceResponse$$2.mData = CalculatePriceResponse$Data$$Parcelable.read(parcel$$2, identityMap$$2);
		calculatePriceResponse$$2.mErrorData = new JsonObjectParcelConverter().fromParcel(parcel$$2);
		calculatePriceResponse$$2.mStatus = parcel$$2.readString();
		calculatePriceResponse$$2.mProvisioning = Provisioning$$Parcelable.read(parcel$$2, identityMap$$2);
		calculatePriceResponse$$2.mMessage = parcel$$2.readString();
		calculatePriceResponse$$2.mErrorCode = parcel$$2.readString();
		// Registering under the key taken from the stream lets later occurrences of that key
		// return this same object.
		identityMap$$2.put(identity$$1, calculatePriceResponse$$2);
		return calculatePriceResponse$$2;
	}
	
	public int describeContents() {
		// Zero tells Android the parcel carries no file descriptors.
		return 0;
	}
	
	public static final Parcelable.Creator<CalculatePriceResponse$$Parcelable> CREATOR = new Creator<CalculatePriceResponse$$Parcelable>() {
		public CalculatePriceResponse$$Parcelable[] newArray(int size) {
			return new CalculatePriceResponse$$Parcelable[size];
		}
		
		public CalculatePriceResponse$$Parcelable createFromParcel(Parcel parcel$$3) {
			// Android finds this static CREATOR when rebuilding the wrapper; each call starts a
			// new identity collection for its parcel.
			return new CalculatePriceResponse$$Parcelable(read(parcel$$3, new IdentityCollection()));
		}
	};
}
