/*
 * Copies a PayPalAccountFetchResponse, including its list of PayPalAccount entries, into an
 * Android Parcel and back for the Parceler runtime. writeToParcel and CREATOR each begin with a
 * new IdentityCollection and hand off to the static write and read. Those methods share that
 * collection with PayPalAccount$$Parcelable and Provisioning$$Parcelable, so an instance met twice
 * is written once and then referenced by id. Both static methods must handle the list and the
 * inherited fields in matching order, because the parcel stores only values in sequence.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.PayPalAccount;
import gr.bribenor.com.clickdelivery.api.model.PayPalAccount$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PayPalAccountFetchResponse$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.response.PayPalAccountFetchResponse>
{

    /**
     * Android's entry point for rebuilding the wrapper; each call reads with its own fresh
     * identity collection.
     */
    public static final Parcelable.Creator<PayPalAccountFetchResponse$$Parcelable> CREATOR = new Parcelable.Creator<PayPalAccountFetchResponse$$Parcelable>() {


        public PayPalAccountFetchResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new PayPalAccountFetchResponse$$Parcelable(PayPalAccountFetchResponse$$Parcelable.read(parcel, new IdentityCollection()));
        }


        public PayPalAccountFetchResponse$$Parcelable[] newArray(int size) {
            return new PayPalAccountFetchResponse$$Parcelable[size] ;
        }

    }
    ;
    /**
     * Response held by this wrapper, written by writeToParcel and handed out by getParcel.
     */
    private gr.bribenor.com.clickdelivery.api.model.response.PayPalAccountFetchResponse payPalAccountFetchResponse$$0;

    public PayPalAccountFetchResponse$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.PayPalAccountFetchResponse payPalAccountFetchResponse$$2) {
        payPalAccountFetchResponse$$0 = payPalAccountFetchResponse$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(payPalAccountFetchResponse$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * The identity int comes first. A response already in the collection is written as that id
     * alone; a new one gets an id from put, followed by its fields.
     */
    public static void write(gr.bribenor.com.clickdelivery.api.model.response.PayPalAccountFetchResponse payPalAccountFetchResponse, Parcel parcel$$3, int flags$$0, IdentityCollection identityMap$$1) {
        int identity$$1 = identityMap$$1 .getKey(payPalAccountFetchResponse);
        if (identity$$1 != -1) {
            parcel$$3 .writeInt(identity$$1);
        } else {
            parcel$$3 .writeInt(identityMap$$1 .put(payPalAccountFetchResponse));
            // A null list is written as the count -1 so that read can restore null. An empty list
            // writes 0. A list of three accounts writes 3 followed by three account records.
            if (payPalAccountFetchResponse.mPayPalAccounts == null) {
                parcel$$3 .writeInt(-1);
            } else {
                parcel$$3 .writeInt(payPalAccountFetchResponse.mPayPalAccounts.size());
                // Each account goes through its own wrapper with the shared identity map, so one
                // PayPalAccount object listed twice is written in full once and as an id the
                // second time.
                for (PayPalAccount mPayPalAccount : payPalAccountFetchResponse.mPayPalAccounts) {
                    PayPalAccount$$Parcelable.write(mPayPalAccount, parcel$$3, flags$$0, identityMap$$1);
                }
            }
            (new JsonObjectParcelConverter())
                .toParcel(payPalAccountFetchResponse.mErrorData, parcel$$3);
            parcel$$3 .writeString(payPalAccountFetchResponse.mStatus);
            Provisioning$$Parcelable.write(payPalAccountFetchResponse.mProvisioning, parcel$$3, flags$$0, identityMap$$1);
            parcel$$3 .writeString(payPalAccountFetchResponse.mMessage);
            parcel$$3 .writeString(payPalAccountFetchResponse.mErrorCode);
        }
    }

    public gr.bribenor.com.clickdelivery.api.model.response.PayPalAccountFetchResponse getParcel() {
        return payPalAccountFetchResponse$$0;
    }

    /**
     * Returns the stored instance for an id already filled in the map. Throws
     * ParcelerRuntimeException for an id that is only reserved, since that means an instance loop.
     * Otherwise builds a new response.
     */
    public static gr.bribenor.com.clickdelivery.api.model.response.PayPalAccountFetchResponse read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
        gr.bribenor.com.clickdelivery.api.model.response.PayPalAccountFetchResponse payPalAccountFetchResponse;
        int identity$$3 = parcel$$5 .readInt();
        if (identityMap$$3 .containsKey(identity$$3)) {
            if (identityMap$$3 .isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((gr.bribenor.com.clickdelivery.api.model.response.PayPalAccountFetchResponse) identityMap$$3 .get(identity$$3));
        }
        int newIdentity$$2 = identityMap$$3 .reserve();
        payPalAccountFetchResponse = new gr.bribenor.com.clickdelivery.api.model.response.PayPalAccountFetchResponse();
        // Registering the new instance before reading its list lets accounts or provisioning that
        // refer back to it resolve to this object.
        identityMap$$3 .put(newIdentity$$2, payPalAccountFetchResponse);
        ArrayList<PayPalAccount> mPayPalAccounts$$0;
        // Any negative count gives null, matching write's -1 marker; zero gives an empty list.
        int int$$1 = parcel$$5 .readInt();
        if (int$$1 < 0) {
            mPayPalAccounts$$0 = null;
        } else {
            // The restored list is an ArrayList presized to the count, whatever List
            // implementation was originally written.
            mPayPalAccounts$$0 = new ArrayList<>(int$$1);
            for (int int$$0 = 0; int$$0 < int$$1; int$$0++) {
                PayPalAccount mPayPalAccount$$0 = PayPalAccount$$Parcelable.read(parcel$$5, identityMap$$3);
                mPayPalAccounts$$0 .add(mPayPalAccount$$0);
            }
        }
        payPalAccountFetchResponse.mPayPalAccounts = mPayPalAccounts$$0;
        payPalAccountFetchResponse.mErrorData = (new JsonObjectParcelConverter())
            .fromParcel(parcel$$5);
        payPalAccountFetchResponse.mStatus = parcel$$5 .readString();
        payPalAccountFetchResponse.mProvisioning = Provisioning$$Parcelable.read(parcel$$5, identityMap$$3);
        payPalAccountFetchResponse.mMessage = parcel$$5 .readString();
        payPalAccountFetchResponse.mErrorCode = parcel$$5 .readString();
        // Also stores the instance under the id from the parcel, for back-references later in the
        // stream.
        identityMap$$3 .put(identity$$3, payPalAccountFetchResponse);
        return payPalAccountFetchResponse;
    }

    /**
     * Returns 0 because no file descriptors are among the contents.
     */
    public int describeContents() {
        return  0;
    }

}
