/*
 * Serializes a PayPalTokenResponse, with its nested Data holding a token, to an Android Parcel and
 * restores it for the Parceler runtime. writeToParcel and CREATOR open a new IdentityCollection
 * and delegate to the static write and read. Those methods share the collection with
 * PayPalTokenResponse$Data$$Parcelable and Provisioning$$Parcelable, so a repeated instance
 * appears once and is afterwards referenced by id. The field order in write must match the order
 * in read exactly.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PayPalTokenResponse$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse>
{

    /**
     * Android's entry point for recreating the wrapper; the read uses its own new identity
     * collection.
     */
    public static final Parcelable.Creator<PayPalTokenResponse$$Parcelable> CREATOR = new Parcelable.Creator<PayPalTokenResponse$$Parcelable>() {


        public PayPalTokenResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new PayPalTokenResponse$$Parcelable(PayPalTokenResponse$$Parcelable.read(parcel, new IdentityCollection()));
        }


        public PayPalTokenResponse$$Parcelable[] newArray(int size) {
            return new PayPalTokenResponse$$Parcelable[size] ;
        }

    }
    ;
    /**
     * Response kept by this wrapper for writeToParcel and getParcel.
     */
    private gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse payPalTokenResponse$$0;

    public PayPalTokenResponse$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse payPalTokenResponse$$2) {
        payPalTokenResponse$$0 = payPalTokenResponse$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(payPalTokenResponse$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * A response already in the collection is written as its existing id only. Otherwise put
     * assigns an id, which is written ahead of the fields.
     */
    public static void write(gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse payPalTokenResponse, Parcel parcel$$3, int flags$$0, IdentityCollection identityMap$$1) {
        int identity$$1 = identityMap$$1 .getKey(payPalTokenResponse);
        if (identity$$1 != -1) {
            parcel$$3 .writeInt(identity$$1);
        } else {
            parcel$$3 .writeInt(identityMap$$1 .put(payPalTokenResponse));
            // Data goes first, via its own wrapper with the shared map. The inherited error data,
            // status, provisioning, message and error code follow in the order read consumes them.
            PayPalTokenResponse$Data$$Parcelable.write(payPalTokenResponse.mData, parcel$$3, flags$$0, identityMap$$1);
            (new JsonObjectParcelConverter())
                .toParcel(payPalTokenResponse.mErrorData, parcel$$3);
            parcel$$3 .writeString(payPalTokenResponse.mStatus);
            Provisioning$$Parcelable.write(payPalTokenResponse.mProvisioning, parcel$$3, flags$$0, identityMap$$1);
            parcel$$3 .writeString(payPalTokenResponse.mMessage);
            parcel$$3 .writeString(payPalTokenResponse.mErrorCode);
        }
    }

    public gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse getParcel() {
        return payPalTokenResponse$$0;
    }

    /**
     * Reuses the instance for an id already filled in the map. Throws ParcelerRuntimeException for
     * an id that is only reserved. Otherwise builds a new response and reads its fields.
     */
    public static gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
        gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse payPalTokenResponse;
        int identity$$3 = parcel$$5 .readInt();
        if (identityMap$$3 .containsKey(identity$$3)) {
            if (identityMap$$3 .isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse) identityMap$$3 .get(identity$$3));
        }
        int newIdentity$$2 = identityMap$$3 .reserve();
        payPalTokenResponse = new gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse();
        // The instance is registered before the nested reads, so a reference back to this response
        // resolves to it.
        identityMap$$3 .put(newIdentity$$2, payPalTokenResponse);
        payPalTokenResponse.mData = PayPalTokenResponse$Data$$Parcelable.read(parcel$$5, identityMap$$3);
        payPalTokenResponse.mErrorData = (new JsonObjectParcelConverter())
            .fromParcel(parcel$$5);
        payPalTokenResponse.mStatus = parcel$$5 .readString();
        payPalTokenResponse.mProvisioning = Provisioning$$Parcelable.read(parcel$$5, identityMap$$3);
        payPalTokenResponse.mMessage = parcel$$5 .readString();
        payPalTokenResponse.mErrorCode = parcel$$5 .readString();
        // Also stored under the parcel's id for back-references later in the same stream.
        identityMap$$3 .put(identity$$3, payPalTokenResponse);
        return payPalTokenResponse;
    }

    /**
     * Returns 0 as no file descriptors are present.
     */
    public int describeContents() {
        return  0;
    }

}
