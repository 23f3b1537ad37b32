/*
 * Moves a PayPalTicketURLResponse into an Android Parcel and back for the Parceler runtime,
 * including its nested Data object and the inherited response fields. writeToParcel and CREATOR
 * each create an IdentityCollection and call the static write and read. Those methods pass the
 * collection on to PayPalTicketURLResponse$Data$$Parcelable and Provisioning$$Parcelable, so
 * shared instances are stored once. write and read must keep the same field order, because nothing
 * in the parcel labels the values.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PayPalTicketURLResponse$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse>
{

    /**
     * Android rebuilds the wrapper here by reading a response with a new identity collection.
     */
    public static final Parcelable.Creator<PayPalTicketURLResponse$$Parcelable> CREATOR = new Parcelable.Creator<PayPalTicketURLResponse$$Parcelable>() {


        public PayPalTicketURLResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new PayPalTicketURLResponse$$Parcelable(PayPalTicketURLResponse$$Parcelable.read(parcel, new IdentityCollection()));
        }


        public PayPalTicketURLResponse$$Parcelable[] newArray(int size) {
            return new PayPalTicketURLResponse$$Parcelable[size] ;
        }

    }
    ;
    /**
     * Wrapped response, serialized by writeToParcel and returned by getParcel.
     */
    private gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse payPalTicketURLResponse$$0;

    public PayPalTicketURLResponse$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse payPalTicketURLResponse$$2) {
        payPalTicketURLResponse$$0 = payPalTicketURLResponse$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(payPalTicketURLResponse$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the existing id when the collection already knows this response. Otherwise it writes
     * a new id from put, then the fields.
     */
    public static void write(gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse payPalTicketURLResponse, Parcel parcel$$3, int flags$$0, IdentityCollection identityMap$$1) {
        int identity$$1 = identityMap$$1 .getKey(payPalTicketURLResponse);
        if (identity$$1 != -1) {
            parcel$$3 .writeInt(identity$$1);
        } else {
            parcel$$3 .writeInt(identityMap$$1 .put(payPalTicketURLResponse));
            // Data is written first, through its own wrapper with the same identity map, as its
            // identity int and ticket URL; the inherited error data, status, provisioning, message
            // and error code follow.
            PayPalTicketURLResponse$Data$$Parcelable.write(payPalTicketURLResponse.mData, parcel$$3, flags$$0, identityMap$$1);
            (new JsonObjectParcelConverter())
                .toParcel(payPalTicketURLResponse.mErrorData, parcel$$3);
            parcel$$3 .writeString(payPalTicketURLResponse.mStatus);
            Provisioning$$Parcelable.write(payPalTicketURLResponse.mProvisioning, parcel$$3, flags$$0, identityMap$$1);
            parcel$$3 .writeString(payPalTicketURLResponse.mMessage);
            parcel$$3 .writeString(payPalTicketURLResponse.mErrorCode);
        }
    }

    public gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse getParcel() {
        return payPalTicketURLResponse$$0;
    }

    /**
     * An id already filled in the map returns that instance. An id that is only reserved throws
     * ParcelerRuntimeException as an instance loop. Any other id leads to a fresh response whose
     * fields are read in write's order.
     */
    public static gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
        gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse payPalTicketURLResponse;
        int identity$$3 = parcel$$5 .readInt();
        if (identityMap$$3 .containsKey(identity$$3)) {
            if (identityMap$$3 .isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse) identityMap$$3 .get(identity$$3));
        }
        int newIdentity$$2 = identityMap$$3 .reserve();
        payPalTicketURLResponse = new gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse();
        // The response is registered before its fields are read, so nested reads that point back
        // to it get this object.
        identityMap$$3 .put(newIdentity$$2, payPalTicketURLResponse);
        // Data must be the first field read, because write puts it first.
        payPalTicketURLResponse.mData = PayPalTicketURLResponse$Data$$Parcelable.read(parcel$$5, identityMap$$3);
        payPalTicketURLResponse.mErrorData = (new JsonObjectParcelConverter())
            .fromParcel(parcel$$5);
        payPalTicketURLResponse.mStatus = parcel$$5 .readString();
        payPalTicketURLResponse.mProvisioning = Provisioning$$Parcelable.read(parcel$$5, identityMap$$3);
        payPalTicketURLResponse.mMessage = parcel$$5 .readString();
        payPalTicketURLResponse.mErrorCode = parcel$$5 .readString();
        // Also files the instance under the parcel's id so later references in the stream resolve
        // to it.
        identityMap$$3 .put(identity$$3, payPalTicketURLResponse);
        return payPalTicketURLResponse;
    }

    /**
     * Returns 0: the contents include no file descriptors.
     */
    public int describeContents() {
        return  0;
    }

}
