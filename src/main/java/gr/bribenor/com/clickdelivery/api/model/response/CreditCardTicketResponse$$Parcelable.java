/*
 * Writes and reads a CreditCardTicketResponse through a Parcel. After the identity key it writes
 * the nested Data, then error data, status, provisioning, message and error code, and read
 * restores the same fields in the same order. A shared IdentityCollection spans the nested
 * serializers, so repeated instances become key references. Each top-level write or CREATOR call
 * uses a new collection.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CreditCardTicketResponse$$Parcelable implements Parcelable, ParcelWrapper<CreditCardTicketResponse> {
	
	/**
	 * Instance serialized by writeToParcel and exposed by getParcel.
	 */
	private CreditCardTicketResponse creditCardTicketResponse$$0;
	
	public CreditCardTicketResponse$$Parcelable(CreditCardTicketResponse creditCardTicketResponse$$3) {
		creditCardTicketResponse$$0 = creditCardTicketResponse$$3;
	}
	
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(creditCardTicketResponse$$0, parcel$$0, flags, new IdentityCollection());
	}
	
	public static void write(CreditCardTicketResponse creditCardTicketResponse$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
		int identity$$0 = identityMap$$0.getKey(creditCardTicketResponse$$1);
		// Already present in this stream's collection: only its key is written.
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
		} else {
			// A newly seen object gets a key from put, and its fields follow that key.
			parcel$$1.writeInt(identityMap$$0.put(creditCardTicketResponse$$1));
			// The Data record goes first; read expects it straight after the key, before the error
			// data.
			CreditCardTicketResponse$Data$$Parcelable.write(creditCardTicketResponse$$1.mData, parcel$$1, flags$$0, identityMap$$0);
			new JsonObjectParcelConverter().toParcel(creditCardTicketResponse$$1.mErrorData, parcel$$1);
			parcel$$1.writeString(creditCardTicketResponse$$1.mStatus);
			Provisioning$$Parcelable.write(creditCardTicketResponse$$1.mProvisioning, parcel$$1, flags$$0, identityMap$$0);
			parcel$$1.writeString(creditCardTicketResponse$$1.mMessage);
			parcel$$1.writeString(creditCardTicketResponse$$1.mErrorCode);
		}
	}
	
	public CreditCardTicketResponse getParcel() {
		return creditCardTicketResponse$$0;
	}
	
	public static CreditCardTicketResponse read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
		int identity$$1 = parcel$$2.readInt();
		// A key that is already mapped stands for a back-reference, not a full record.
		if (identityMap$$2.containsKey(identity$$1)) {
			// The key is reserved but no object is complete, a cycle that read cannot resolve, so
			// it throws.
			if (identityMap$$2.isReserved(identity$$1)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (CreditCardTicketResponse) identityMap$$2.get(identity$$1);
		}
		// Register the instance before reading nested fields so any back-reference from them can
		// find it.
		int key$$1 = identityMap$$2.reserve();
		CreditCardTicketResponse creditCardTicketResponse$$2 = new CreditCardTicketResponse();
		identityMap$$2.put(key$$1, creditCardTicketResponse$$2);
		creditCardTicketResponse$$2.mData = CreditCardTicketResponse$Data$$Parcelable.read(parcel$$2, identityMap$$2);
		creditCardTicketResponse$$2.mErrorData = new JsonObjectParcelConverter().fromParcel(parcel$$2);
		creditCardTicketResponse$$2.mStatus = parcel$$2.readString();
		creditCardTicketResponse$$2.mProvisioning = Provisioning$$Parcelable.read(parcel$$2, identityMap$$2);
		creditCardTicketResponse$$2.mMessage = parcel$$2.readString();
		creditCardTicketResponse$$2.mErrorCode = parcel$$2.readString();
		// Record the instance under its stream key for later references in the same parcel.
		identityMap$$2.put(identity$$1, creditCardTicketResponse$$2);
		return creditCardTicketResponse$$2;
	}
	
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<CreditCardTicketResponse$$Parcelable> CREATOR = new Creator<CreditCardTicketResponse$$Parcelable>() {
		public CreditCardTicketResponse$$Parcelable[] newArray(int size) {
			return new CreditCardTicketResponse$$Parcelable[size];
		}
		
		// Entry point Android uses to unparcel; starts with an empty identity collection.
		public CreditCardTicketResponse$$Parcelable createFromParcel(Parcel parcel$$3) {
			return new CreditCardTicketResponse$$Parcelable(read(parcel$$3, new IdentityCollection()));
		}
	};
}
