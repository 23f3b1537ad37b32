/*
 * Converts a ReorderResponse to and from an Android Parcel through the Parcelable contract. The
 * static write and read walk the same six fields in the same order. Nested Reorder and
 * Provisioning objects go to their own wrappers, which share one IdentityCollection, so an object
 * met a second time is written only as its identity number. CREATOR and writeToParcel each start a
 * fresh collection, so those numbers only have meaning within one parcel.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReorderResponse$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.response.ReorderResponse>
{

    private gr.bribenor.com.clickdelivery.api.model.response.ReorderResponse reorderResponse;

    public static final Parcelable.Creator<ReorderResponse$$Parcelable> CREATOR = new Parcelable.Creator<ReorderResponse$$Parcelable>() {


        @Override
        public ReorderResponse$$Parcelable createFromParcel(Parcel parcel$$6) {
            // A new IdentityCollection for each parcel means this read only matches numbers
            // written into the same parcel.
            return new ReorderResponse$$Parcelable(ReorderResponse$$Parcelable.read(parcel$$6, new IdentityCollection()));
        }

        @Override
        public ReorderResponse$$Parcelable[] newArray(int size) {
            return new ReorderResponse$$Parcelable[size] ;
        }

    }
    ;

    public ReorderResponse$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.ReorderResponse reorderResponse2) {
        reorderResponse = reorderResponse2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        // Passes the wrapped object and a fresh collection to the static write, which nested
        // wrappers also call with a shared collection.
        write(reorderResponse, parcel$$1, flags, new IdentityCollection());
    }

    /**
     * The first int is always an identity number. If the collection already knows this object,
     * that number alone is written as a back-reference and no fields follow. Otherwise put assigns
     * a new number, and the fields are written after it.
     */
    public static void write(gr.bribenor.com.clickdelivery.api.model.response.ReorderResponse reorderResponse2, Parcel parcel$$3, int flags, IdentityCollection identityCollection$$1) {
        int identity$$1 = identityCollection$$1 .getKey(reorderResponse2);
        if (identity$$1 != -1) {
            parcel$$3 .writeInt(identity$$1);
        } else {
            parcel$$3 .writeInt(identityCollection$$1 .put(reorderResponse2));
            // The order here must match read exactly, because Parcel values carry no names:
            // mReorder, mErrorData, mStatus, mProvisioning, mMessage, mErrorCode. Fields other
            // than mReorder are not declared in ReorderResponse, so they come from its superclass.
            gr.bribenor.com.clickdelivery.api.model.Reorder$$Parcelable.write(reorderResponse2.mReorder, parcel$$3, flags, identityCollection$$1);
            (new JsonObjectParcelConverter()).toParcel(reorderResponse2.mErrorData, parcel$$3);
            parcel$$3 .writeString(reorderResponse2.mStatus);
            gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable.write(reorderResponse2.mProvisioning, parcel$$3, flags, identityCollection$$1);
            parcel$$3 .writeString(reorderResponse2.mMessage);
            parcel$$3 .writeString(reorderResponse2.mErrorCode);
        }
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.response.ReorderResponse getParcel() {
        return reorderResponse;
    }

    /**
     * Reads the writer's identity number first. A number the collection already holds returns the
     * instance built for it, so a shared object comes back as one instance. A number that is only
     * reserved means its object is still being built, and the read stops with
     * ParcelerRuntimeException instead of recursing forever.
     */
    public static gr.bribenor.com.clickdelivery.api.model.response.ReorderResponse read(Parcel parcel$$7, IdentityCollection identityCollection$$3) {
        int id$$3 = parcel$$7 .readInt();
        if (identityCollection$$3 .containsKey(id$$3)) {
            if (identityCollection$$3 .isReserved(id$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((gr.bribenor.com.clickdelivery.api.model.response.ReorderResponse) identityCollection$$3 .get(id$$3));
        }
        // The empty instance is stored under a reserved key before any nested field is read, so
        // nested reads sharing this collection can see it.
        int key$$5 = identityCollection$$3 .reserve();
        gr.bribenor.com.clickdelivery.api.model.response.ReorderResponse reorderResponse$$1 = new gr.bribenor.com.clickdelivery.api.model.response.ReorderResponse();
        identityCollection$$3 .put(key$$5, reorderResponse$$1);
        reorderResponse$$1 .mReorder = gr.bribenor.com.clickdelivery.api.model.Reorder$$Parcelable.read(parcel$$7, identityCollection$$3);
        reorderResponse$$1 .mErrorData = (new JsonObjectParcelConverter()).fromParcel(parcel$$7);
        reorderResponse$$1 .mStatus = parcel$$7 .readString();
        reorderResponse$$1 .mProvisioning = gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable.read(parcel$$7, identityCollection$$3);
        reorderResponse$$1 .mMessage = parcel$$7 .readString();
        reorderResponse$$1 .mErrorCode = parcel$$7 .readString();
        // Stores the finished instance under the writer's number, so later back-references to that
        // number return this same object.
        identityCollection$$3 .put(id$$3, reorderResponse$$1);
        return reorderResponse$$1;
    }
}
