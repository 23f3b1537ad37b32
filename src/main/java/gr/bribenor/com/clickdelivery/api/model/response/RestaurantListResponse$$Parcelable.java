/*
 * Converts a RestaurantListResponse to and from an Android Parcel through the Parcelable contract.
 * The static write and read move the same six fields in one fixed order. The nested Data object
 * goes to RestaurantListResponse$Data$$Parcelable, and Provisioning goes to its own wrapper. Every
 * call passes along the same IdentityCollection, so an object reachable twice is written once and
 * then referred to by number. Each top-level parcel operation begins with a new, empty collection.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RestaurantListResponse$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse>
{

    private gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse restaurantListResponse;

    public static final Parcelable.Creator<RestaurantListResponse$$Parcelable> CREATOR = new Parcelable.Creator<RestaurantListResponse$$Parcelable>() {


        @Override
        public RestaurantListResponse$$Parcelable createFromParcel(Parcel parcel$$6) {
            // A fresh collection per parcel keeps identity numbers scoped to this one read.
            return new RestaurantListResponse$$Parcelable(RestaurantListResponse$$Parcelable.read(parcel$$6, new IdentityCollection()));
        }

        @Override
        public RestaurantListResponse$$Parcelable[] newArray(int size) {
            return new RestaurantListResponse$$Parcelable[size] ;
        }

    }
    ;

    public RestaurantListResponse$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse restaurantListResponse2) {
        restaurantListResponse = restaurantListResponse2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        // Starts a new collection, so identities from an earlier parcel are never reused here.
        write(restaurantListResponse, parcel$$1, flags, new IdentityCollection());
    }

    /**
     * Writes an identity number before anything else. A known object gets only its existing number
     * as a back-reference. A new one is numbered by put and then followed by all of its fields.
     */
    public static void write(gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse restaurantListResponse2, Parcel parcel$$3, int flags, IdentityCollection identityCollection$$1) {
        int identity$$1 = identityCollection$$1 .getKey(restaurantListResponse2);
        if (identity$$1 != -1) {
            parcel$$3 .writeInt(identity$$1);
        } else {
            parcel$$3 .writeInt(identityCollection$$1 .put(restaurantListResponse2));
            // mData is written through the Data wrapper with the shared collection, so its lists
            // and nested objects join the same identity numbering. The remaining fields are
            // inherited and must stay in this order to match read.
            gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse$Data$$Parcelable.write(restaurantListResponse2.mData, parcel$$3, flags, identityCollection$$1);
            (new JsonObjectParcelConverter()).toParcel(restaurantListResponse2.mErrorData, parcel$$3);
            parcel$$3 .writeString(restaurantListResponse2.mStatus);
            gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable.write(restaurantListResponse2.mProvisioning, parcel$$3, flags, identityCollection$$1);
            parcel$$3 .writeString(restaurantListResponse2.mMessage);
            parcel$$3 .writeString(restaurantListResponse2.mErrorCode);
        }
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are carried in the parcel.
        return 0;
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse getParcel() {
        return restaurantListResponse;
    }

    /**
     * Reads the leading identity number. A number that is already complete returns the cached
     * instance. A number that is still reserved means a loop back to an object under construction,
     * which throws ParcelerRuntimeException.
     */
    public static gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse read(Parcel parcel$$7, IdentityCollection identityCollection$$3) {
        int id$$3 = parcel$$7 .readInt();
        if (identityCollection$$3 .containsKey(id$$3)) {
            if (identityCollection$$3 .isReserved(id$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse) identityCollection$$3 .get(id$$3));
        }
        // Registers the empty instance under a reserved key before reading mData, so nested reads
        // that share the collection can see it.
        int key$$5 = identityCollection$$3 .reserve();
        gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse restaurantListResponse$$1 = new gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse();
        identityCollection$$3 .put(key$$5, restaurantListResponse$$1);
        // Each read must consume exactly what write produced, in the same order. Otherwise every
        // later value, including the identity ints of nested objects, is read from the wrong
        // position.
        restaurantListResponse$$1 .mData = gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse$Data$$Parcelable.read(parcel$$7, identityCollection$$3);
        restaurantListResponse$$1 .mErrorData = (new JsonObjectParcelConverter()).fromParcel(parcel$$7);
        restaurantListResponse$$1 .mStatus = parcel$$7 .readString();
        restaurantListResponse$$1 .mProvisioning = gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable.read(parcel$$7, identityCollection$$3);
        restaurantListResponse$$1 .mMessage = parcel$$7 .readString();
        restaurantListResponse$$1 .mErrorCode = parcel$$7 .readString();
        // Files the built object under the writer's number for later back-references.
        identityCollection$$3 .put(id$$3, restaurantListResponse$$1);
        return restaurantListResponse$$1;
    }
}
