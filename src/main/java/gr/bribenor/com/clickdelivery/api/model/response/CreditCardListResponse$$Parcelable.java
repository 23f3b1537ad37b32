/*
 * Parcels a CreditCardListResponse: an identity key, then the card list as a count plus one record
 * per card, then the BasicResponse fields. The cards, the provisioning and the response share one
 * IdentityCollection, so a card object that appears twice is written in full once and referenced
 * by key after that. read must mirror write field for field, and both the count and the null
 * marker have to be decoded the same way on each side.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.CreditCard;
import gr.bribenor.com.clickdelivery.api.model.CreditCard$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CreditCardListResponse$$Parcelable implements Parcelable, ParcelWrapper<CreditCardListResponse> {
	
	/**
	 * The response held by this wrapper, returned as is by getParcel.
	 */
	private CreditCardListResponse creditCardListResponse$$0;
	
	public CreditCardListResponse$$Parcelable(CreditCardListResponse creditCardListResponse$$3) {
		creditCardListResponse$$0 = creditCardListResponse$$3;
	}
	
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(creditCardListResponse$$0, parcel$$0, flags, new IdentityCollection());
	}
	
	public static void write(CreditCardListResponse creditCardListResponse$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
		int identity$$0 = identityMap$$0.getKey(creditCardListResponse$$1);
		// A key other than -1 means this response was already written earlier in the stream, so a
		// reference is enough.
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(creditCardListResponse$$1));
			// A null list is encoded as count -1, which read turns back into null; an empty list
			// writes 0 and comes back as an empty ArrayList, not null.
			if (creditCardListResponse$$1.mCreditCards == null) {
				parcel$$1.writeInt(-1);
			} else {
				// Two cards produce 2 followed by two CreditCard records, each of which may itself
				// be only a back-reference key.
				parcel$$1.writeInt(creditCardListResponse$$1.mCreditCards.size());
				for (CreditCard creditcard$$0 : creditCardListResponse$$1.mCreditCards) {
					CreditCard$$Parcelable.write(creditcard$$0, parcel$$1, flags$$0, identityMap$$0);
				}
			}
			// These BasicResponse fields follow the list in a fixed order that read repeats.
			new JsonObjectParcelConverter().toParcel(creditCardListResponse$$1.mErrorData, parcel$$1);
			parcel$$1.writeString(creditCardListResponse$$1.mStatus);
			Provisioning$$Parcelable.write(creditCardListResponse$$1.mProvisioning, parcel$$1, flags$$0, identityMap$$0);
			parcel$$1.writeString(creditCardListResponse$$1.mMessage);
			parcel$$1.writeString(creditCardListResponse$$1.mErrorCode);
		}
	}
	
	public CreditCardListResponse getParcel() {
		return creditCardListResponse$$0;
	}
	
	public static CreditCardListResponse read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
		int identity$$1 = parcel$$2.readInt();
		// The key was seen before, so the instance it names is returned and none of its fields are
		// read again.
		if (identityMap$$2.containsKey(identity$$1)) {
			if (identityMap$$2.isReserved(identity$$1)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (CreditCardListResponse) identityMap$$2.get(identity$$1);
		}
		// The new response is placed in the collection before the cards are read, so a nested
		// record can point back to it.
		int key$$1 = identityMap$$2.reserve();
		CreditCardListResponse creditCardListResponse$$2 = new CreditCardListResponse();
		identityMap$$2.put(key$$1, creditCardListResponse$$2);
		ArrayList<CreditCard> list$$0;
		int count$$0 = parcel$$2.readInt();
		// Any negative count, not only -1, yields a null list.
		if (count$$0 < 0) {
			list$$0 = null;
		} else {
			// The ArrayList is created with the count as its starting capacity; each card is read
			// in the order it was written.
			list$$0 = new ArrayList<CreditCard>(count$$0);
			for (int i$$0 = 0; i$$0 < count$$0; i$$0++) {
				CreditCard creditcard$$1 = CreditCard$$Parcelable.read(parcel$$2, identityMap$$2);
				list$$0.add(creditcard$$1);
			}
		}
		creditCardListResponse$$2.mCreditCards = list$$0;
		creditCardListResponse$$2.mErrorData = new JsonObjectParcelConverter().fromParcel(parcel$$2);
		creditCardListResponse$$2.mStatus = parcel$$2.readString();
		creditCardListResponse$$2.mProvisioning = Provisioning$$Parcelable.read(parcel$$2, identityMap$$2);
		creditCardListResponse$$2.mMessage = parcel$$2.readString();
		creditCardListResponse$$2.mErrorCode = parcel$$2.readString();
		// Maps the stream key to the finished object so later references return it.
		identityMap$$2.put(identity$$1, creditCardListResponse$$2);
		return creditCardListResponse$$2;
	}
	
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Android's static factory; each createFromParcel uses its own identity collection.
	 */
	public static final Parcelable.Creator<CreditCardListResponse$$Parcelable> CREATOR = new Creator<CreditCardListResponse$$Parcelable>() {
		public CreditCardListResponse$$Parcelable[] newArray(int size) {
			return new CreditCardListResponse$$Parcelable[size];
		}
		
		public CreditCardListResponse$$Parcelable createFromParcel(Parcel parcel$$3) {
			return new CreditCardListResponse$$Parcelable(read(parcel$$3, new IdentityCollection()));
		}
	};
}
