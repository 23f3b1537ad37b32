/*
 * Lets a ValidateCouponResponse travel through an Android Parcel by writing its fields in a fixed
 * order and rebuilding them on the other side. The static write and read pair pass one
 * IdentityCollection down to the Data and Provisioning helpers. An object reached twice in one
 * graph is therefore written once, and later occurrences are written as its integer key.
 * writeToParcel and the CREATOR each start a fresh collection, so keys are shared only within one
 * top-level parcel operation. Fields must be read in exactly the order they are written: data,
 * error data, status, provisioning, message, error code.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ValidateCouponResponse$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.response.ValidateCouponResponse>
{
    private gr.bribenor.com.clickdelivery.api.model.response.ValidateCouponResponse response;

    public ValidateCouponResponse$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.ValidateCouponResponse response) {
            this.response = response;
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.response.ValidateCouponResponse getParcel() {
        return response;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(response, parcel, flags, new IdentityCollection());
    }

    public static void write(gr.bribenor.com.clickdelivery.api.model.response.ValidateCouponResponse response, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 when this instance has not been written yet in this pass. Otherwise
        // only its key goes out, and read resolves that key back to the earlier instance.
        int identity = identityMap.getKey(response);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the object, and its key is written before any field so the reader can
            // tell a new object from a back-reference.
            parcel.writeInt(identityMap.put(response));
                gr.bribenor.com.clickdelivery.api.model.response.ValidateCouponResponse$Data$$Parcelable.write(response.mData, parcel, flags, identityMap);
                // mErrorData goes through JsonObjectParcelConverter, which is not given the
                // identity map, so it takes no part in key sharing.
                new JsonObjectParcelConverter().toParcel(response.mErrorData, parcel);

            parcel.writeString(response.mStatus);
                gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable.write(response.mProvisioning, parcel, flags, identityMap);

            parcel.writeString(response.mMessage);
                parcel.writeString(response.mErrorCode);
        }
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel holds no file descriptors.
        return 0;
    }

    public static gr.bribenor.com.clickdelivery.api.model.response.ValidateCouponResponse read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key already in the map is either a finished object, which is returned as is, or a
        // reservation still being built.
        if (identityMap.containsKey(identity)) {
            // A reserved key means this object is still being filled in further up the same read.
            // The read stops with an exception rather than return a half-built instance.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (gr.bribenor.com.clickdelivery.api.model.response.ValidateCouponResponse) identityMap.get(identity);
            }
        } else {
                // The empty instance is registered under a reservation before its nested fields
                // are read. It is stored under the key from the stream only once every field is
                // filled in.
                int reservation = identityMap.reserve();
            gr.bribenor.com.clickdelivery.api.model.response.ValidateCouponResponse response;

                response = new gr.bribenor.com.clickdelivery.api.model.response.ValidateCouponResponse();
            identityMap.put(reservation, response);
                response.mData = gr.bribenor.com.clickdelivery.api.model.response.ValidateCouponResponse$Data$$Parcelable.read(parcel, identityMap);
                response.mErrorData = new JsonObjectParcelConverter().fromParcel(parcel);

            // Status is read between error data and provisioning, matching write. Moving any read
            // shifts every field after it.
            response.mStatus = parcel.readString();
                response.mProvisioning = gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable.read(parcel, identityMap);

            response.mMessage = parcel.readString();
                response.mErrorCode = parcel.readString();
            identityMap.put(identity, response);
            return response;
        }
    }

    public static final Parcelable.Creator<ValidateCouponResponse$$Parcelable> CREATOR
            = new Parcelable.Creator<ValidateCouponResponse$$Parcelable>() {

        @Override
        public ValidateCouponResponse$$Parcelable createFromParcel(Parcel parcel) {
            // Each unparcel starts with an empty identity collection.
            return new ValidateCouponResponse$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ValidateCouponResponse$$Parcelable[] newArray(int size) {
            return new ValidateCouponResponse$$Parcelable[size];
        }

    }
            ;

}
