/*
 * Parcels a PinataRejectResponse as its data payload followed by the error data, status,
 * provisioning, message and error code inherited from BasicResponse. write and read walk those
 * fields in one fixed order, and the payload and provisioning are handed to their own wrappers
 * with the caller's IdentityCollection. That shared collection numbers every object in the tree,
 * so an instance met twice is written in full once and read back as one object. Both methods have
 * to change together, since a Parcel is read strictly in sequence.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PinataRejectResponse$$Parcelable
    implements Parcelable, ParcelWrapper<PinataRejectResponse>
{

    /**
     * Android rebuilds the wrapper here, starting read with an empty collection.
     */
    public static final Parcelable.Creator<PinataRejectResponse$$Parcelable> CREATOR = new Parcelable.Creator<PinataRejectResponse$$Parcelable>() {


        @Override
        public PinataRejectResponse$$Parcelable createFromParcel(Parcel parcel$$4)
        {
            return new PinataRejectResponse$$Parcelable(PinataRejectResponse$$Parcelable.read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public PinataRejectResponse$$Parcelable[] newArray(int size)
        {
            return new PinataRejectResponse$$Parcelable[size];
        }

    }
;
    private PinataRejectResponse pinataRejectResponse$$0;

    public PinataRejectResponse$$Parcelable(PinataRejectResponse pinataRejectResponse$$2)
    {
        pinataRejectResponse$$0 = pinataRejectResponse$$2;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        // A new collection per top-level write keeps identities local to this parcel.
        write(pinataRejectResponse$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(PinataRejectResponse pinataRejectResponse$$1, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$0)
    {
        // A result of -1 means the instance is new to this collection; anything else is its
        // earlier identity, and only that int is written.
        int identity$$1 = identityCollection$$0.getKey(pinataRejectResponse$$1);
        if (identity$$1 != -1)
        {
            parcel$$1.writeInt(identity$$1);
        } else
        {
            identity$$1 = identityCollection$$0.put(pinataRejectResponse$$1);
            parcel$$1.writeInt(identity$$1);
            // Passing the same collection lets the payload share identity numbering with the
            // response that holds it.
            PinataRejectResponse$Data$$Parcelable.write(pinataRejectResponse$$1.mData, parcel$$1, flags, identityCollection$$0);
            (new JsonObjectParcelConverter()).toParcel(pinataRejectResponse$$1.mErrorData, parcel$$1);
            parcel$$1.writeString(pinataRejectResponse$$1.mStatus);
            Provisioning$$Parcelable.write(pinataRejectResponse$$1.mProvisioning, parcel$$1, flags, identityCollection$$0);
            // The inherited message is written in addition to the payload's own message, so the
            // two stay separate after unparcelling.
            parcel$$1.writeString(pinataRejectResponse$$1.mMessage);
            parcel$$1.writeString(pinataRejectResponse$$1.mErrorCode);
        }
    }

    @Override
    public PinataRejectResponse getParcel()
    {
        return pinataRejectResponse$$0;
    }

    public static PinataRejectResponse read(Parcel parcel$$2, IdentityCollection identityCollection$$1)
    {
        int identity$$0 = parcel$$2.readInt();
        PinataRejectResponse pinataRejectResponse;
        if (identityCollection$$1.containsKey(identity$$0))
        {
            if (identityCollection$$1.isReserved(identity$$0))
            {
                // A reserved identity belongs to an object still under construction, so the read
                // fails with an exception rather than return a partial object.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            pinataRejectResponse = (PinataRejectResponse)identityCollection$$1.get(identity$$0);
        } else
        {
            // The instance is put in the collection before its fields are read, so nested reads
            // that use this collection already find it there.
            int reservation = identityCollection$$1.reserve();
            pinataRejectResponse = new PinataRejectResponse();
            identityCollection$$1.put(reservation, pinataRejectResponse);
            // Reads follow write's order: payload, error data, status, provisioning, message,
            // error code.
            pinataRejectResponse.mData = PinataRejectResponse$Data$$Parcelable.read(parcel$$2, identityCollection$$1);
            pinataRejectResponse.mErrorData = (new JsonObjectParcelConverter()).fromParcel(parcel$$2);
            pinataRejectResponse.mStatus = parcel$$2.readString();
            pinataRejectResponse.mProvisioning = Provisioning$$Parcelable.read(parcel$$2, identityCollection$$1);
            pinataRejectResponse.mMessage = parcel$$2.readString();
            pinataRejectResponse.mErrorCode = parcel$$2.readString();
            // Storing under the parcel's identity lets later bare-identity references return this
            // same object.
            identityCollection$$1.put(identity$$0, pinataRejectResponse);
        }
        return pinataRejectResponse;
    }

}
