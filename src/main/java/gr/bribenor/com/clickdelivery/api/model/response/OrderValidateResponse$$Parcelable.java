/*
 * Converts an OrderValidateResponse to and from an Android Parcel, implementing ParcelWrapper so
 * the Parceler runtime can pass the response between components. writeToParcel and
 * CREATOR.createFromParcel each start a fresh IdentityCollection and then call the static write
 * and read. Those static methods pass the same collection to ValidatedCart$$Parcelable and
 * Provisioning$$Parcelable, so an instance reached twice is stored once. write and read must visit
 * the fields in exactly the same order, because the parcel holds bare values in sequence with no
 * field names.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.ValidatedCart$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OrderValidateResponse$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.response.OrderValidateResponse>
{

    /**
     * Android calls this to rebuild the wrapper; read restores the response from the parcel and
     * the constructor stores it for getParcel.
     */
    public static final Parcelable.Creator<OrderValidateResponse$$Parcelable> CREATOR = new Parcelable.Creator<OrderValidateResponse$$Parcelable>() {


        public OrderValidateResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new OrderValidateResponse$$Parcelable(OrderValidateResponse$$Parcelable.read(parcel, new IdentityCollection()));
        }


        public OrderValidateResponse$$Parcelable[] newArray(int size) {
            return new OrderValidateResponse$$Parcelable[size] ;
        }

    }
    ;
    /**
     * The response that writeToParcel serializes and getParcel returns.
     */
    private gr.bribenor.com.clickdelivery.api.model.response.OrderValidateResponse orderValidateResponse$$0;

    public OrderValidateResponse$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.OrderValidateResponse orderValidateResponse$$2) {
        orderValidateResponse$$0 = orderValidateResponse$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(orderValidateResponse$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Every record starts with an identity int. If the collection already knows this instance,
     * only its existing id is written, so repeated references cost one int. Otherwise put assigns
     * a new id, which is written before the fields.
     */
    public static void write(gr.bribenor.com.clickdelivery.api.model.response.OrderValidateResponse orderValidateResponse, Parcel parcel$$3, int flags$$0, IdentityCollection identityMap$$1) {
        int identity$$1 = identityMap$$1 .getKey(orderValidateResponse);
        if (identity$$1 != -1) {
            parcel$$3 .writeInt(identity$$1);
        } else {
            parcel$$3 .writeInt(identityMap$$1 .put(orderValidateResponse));
            // The field order is validated cart, error data, status, provisioning, message, error
            // code; read consumes the same sequence, so reordering only one side shifts every
            // later value.
            ValidatedCart$$Parcelable.write(orderValidateResponse.mValidatedCart, parcel$$3, flags$$0, identityMap$$1);
            (new JsonObjectParcelConverter())
                .toParcel(orderValidateResponse.mErrorData, parcel$$3);
            parcel$$3 .writeString(orderValidateResponse.mStatus);
            Provisioning$$Parcelable.write(orderValidateResponse.mProvisioning, parcel$$3, flags$$0, identityMap$$1);
            parcel$$3 .writeString(orderValidateResponse.mMessage);
            parcel$$3 .writeString(orderValidateResponse.mErrorCode);
        }
    }

    public gr.bribenor.com.clickdelivery.api.model.response.OrderValidateResponse getParcel() {
        return orderValidateResponse$$0;
    }

    /**
     * Mirrors write. An id already holding an instance returns that instance without reading
     * further. An id that is reserved but not yet filled ends in ParcelerRuntimeException, because
     * it signals an instance loop.
     */
    public static gr.bribenor.com.clickdelivery.api.model.response.OrderValidateResponse read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
        gr.bribenor.com.clickdelivery.api.model.response.OrderValidateResponse orderValidateResponse;
        int identity$$3 = parcel$$5 .readInt();
        if (identityMap$$3 .containsKey(identity$$3)) {
            if (identityMap$$3 .isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((gr.bribenor.com.clickdelivery.api.model.response.OrderValidateResponse) identityMap$$3 .get(identity$$3));
        }
        // The empty response is registered before any field is read, so a nested read that refers
        // back to it gets this object instead of failing the reserved check.
        int newIdentity$$2 = identityMap$$3 .reserve();
        orderValidateResponse = new gr.bribenor.com.clickdelivery.api.model.response.OrderValidateResponse();
        identityMap$$3 .put(newIdentity$$2, orderValidateResponse);
        orderValidateResponse.mValidatedCart = ValidatedCart$$Parcelable.read(parcel$$5, identityMap$$3);
        orderValidateResponse.mErrorData = (new JsonObjectParcelConverter())
            .fromParcel(parcel$$5);
        orderValidateResponse.mStatus = parcel$$5 .readString();
        orderValidateResponse.mProvisioning = Provisioning$$Parcelable.read(parcel$$5, identityMap$$3);
        orderValidateResponse.mMessage = parcel$$5 .readString();
        orderValidateResponse.mErrorCode = parcel$$5 .readString();
        // Also records the instance under the id read from the parcel, so later back-references in
        // the same stream resolve to it.
        identityMap$$3 .put(identity$$3, orderValidateResponse);
        return orderValidateResponse;
    }

    /**
     * Returns 0 because the contents carry no file descriptors.
     */
    public int describeContents() {
        return  0;
    }

}
