/*
 * Parcels the nested Data object of PayPalTicketURLResponse, whose only field is the ticket URL
 * string. The enclosing response's wrapper calls the static write and read, passing its own
 * IdentityCollection. writeToParcel and CREATOR start a fresh collection when Data is parcelled by
 * itself. Each record is an identity int, followed by the URL the first time an instance is seen.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PayPalTicketURLResponse$Data$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse.Data>
{

    /**
     * Rebuilds a standalone wrapper by reading Data with a new identity collection.
     */
    public static final Parcelable.Creator<PayPalTicketURLResponse$Data$$Parcelable> CREATOR = new Parcelable.Creator<PayPalTicketURLResponse$Data$$Parcelable>() {


        public PayPalTicketURLResponse$Data$$Parcelable createFromParcel(Parcel parcel) {
            return new PayPalTicketURLResponse$Data$$Parcelable(PayPalTicketURLResponse$Data$$Parcelable.read(parcel, new IdentityCollection()));
        }


        public PayPalTicketURLResponse$Data$$Parcelable[] newArray(int size) {
            return new PayPalTicketURLResponse$Data$$Parcelable[size] ;
        }

    }
    ;
    private gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse.Data data$$0;

    public PayPalTicketURLResponse$Data$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse.Data data$$2) {
        data$$0 = data$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(data$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * A Data already in the map is written as its id alone. A new one gets an id from put and then
     * its URL, which may be null because writeString accepts null.
     */
    public static void write(gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse.Data data, Parcel parcel$$3, int flags$$0, IdentityCollection identityMap$$1) {
        int identity$$1 = identityMap$$1 .getKey(data);
        if (identity$$1 != -1) {
            parcel$$3 .writeInt(identity$$1);
        } else {
            parcel$$3 .writeInt(identityMap$$1 .put(data));
            parcel$$3 .writeString(data.mTicketUrl);
        }
    }

    public gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse.Data getParcel() {
        return data$$0;
    }

    /**
     * Returns the existing instance for a filled id and throws ParcelerRuntimeException for an id
     * that is only reserved. Otherwise it creates a Data and reads the single URL string that
     * write produced.
     */
    public static gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse.Data read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
        gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse.Data data;
        int identity$$3 = parcel$$5 .readInt();
        if (identityMap$$3 .containsKey(identity$$3)) {
            if (identityMap$$3 .isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse.Data) identityMap$$3 .get(identity$$3));
        }
        int newIdentity$$2 = identityMap$$3 .reserve();
        data = new gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse.Data();
        // The instance is registered before the URL is read, the same order the response wrappers
        // use.
        identityMap$$3 .put(newIdentity$$2, data);
        data.mTicketUrl = parcel$$5 .readString();
        identityMap$$3 .put(identity$$3, data);
        return data;
    }

    /**
     * Returns 0 since there are no file descriptors.
     */
    public int describeContents() {
        return  0;
    }

}
