/*
 * Parcels the nested Data object of PayPalTokenResponse, which carries one token string. The
 * static write and read are called with the enclosing response's IdentityCollection. writeToParcel
 * and CREATOR create their own collection for standalone use. Each record is an identity int, plus
 * the token when the instance is new.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PayPalTokenResponse$Data$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse.Data>
{

    /**
     * Recreates a standalone wrapper by reading Data with a new identity collection.
     */
    public static final Parcelable.Creator<PayPalTokenResponse$Data$$Parcelable> CREATOR = new Parcelable.Creator<PayPalTokenResponse$Data$$Parcelable>() {


        public PayPalTokenResponse$Data$$Parcelable createFromParcel(Parcel parcel) {
            return new PayPalTokenResponse$Data$$Parcelable(PayPalTokenResponse$Data$$Parcelable.read(parcel, new IdentityCollection()));
        }


        public PayPalTokenResponse$Data$$Parcelable[] newArray(int size) {
            return new PayPalTokenResponse$Data$$Parcelable[size] ;
        }

    }
    ;
    private gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse.Data data$$0;

    public PayPalTokenResponse$Data$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse.Data data$$2) {
        data$$0 = data$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(data$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * A Data already in the map is written as its id only. A new one gets an id from put and then
     * its token, which may be null.
     */
    public static void write(gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse.Data data, Parcel parcel$$3, int flags$$0, IdentityCollection identityMap$$1) {
        int identity$$1 = identityMap$$1 .getKey(data);
        if (identity$$1 != -1) {
            parcel$$3 .writeInt(identity$$1);
        } else {
            parcel$$3 .writeInt(identityMap$$1 .put(data));
            parcel$$3 .writeString(data.mToken);
        }
    }

    public gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse.Data getParcel() {
        return data$$0;
    }

    /**
     * Returns the instance stored under a filled id and throws ParcelerRuntimeException for an id
     * only reserved. Otherwise it builds a Data and reads the token that write placed after the
     * id.
     */
    public static gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse.Data read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
        gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse.Data data;
        int identity$$3 = parcel$$5 .readInt();
        if (identityMap$$3 .containsKey(identity$$3)) {
            if (identityMap$$3 .isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse.Data) identityMap$$3 .get(identity$$3));
        }
        int newIdentity$$2 = identityMap$$3 .reserve();
        data = new gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse.Data();
        // The new Data is registered before the token is read, matching the order used by the
        // response wrappers.
        identityMap$$3 .put(newIdentity$$2, data);
        data.mToken = parcel$$5 .readString();
        identityMap$$3 .put(identity$$3, data);
        return data;
    }

    /**
     * Returns 0 because there are no file descriptors.
     */
    public int describeContents() {
        return  0;
    }

}
