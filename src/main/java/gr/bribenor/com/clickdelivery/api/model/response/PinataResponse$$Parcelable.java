/*
 * Parcels a PinataResponse: a Pinata payload plus the error data, status, provisioning, message
 * and error code inherited from BasicResponse. write emits an identity int and, only for an
 * instance new to the IdentityCollection, every field in a fixed order, handing the Pinata and
 * provisioning to their wrappers with the same collection. read consumes that same order and
 * rebuilds the object, so objects shared within the tree come back as a single instance. Any
 * change to the fields has to be made in write and read alike.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.Pinata$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PinataResponse$$Parcelable
    implements Parcelable, ParcelWrapper<PinataResponse>
{

    /**
     * The receiving side calls createFromParcel, which reads with a new collection and wraps the
     * result.
     */
    public static final Parcelable.Creator<PinataResponse$$Parcelable> CREATOR = new Parcelable.Creator<PinataResponse$$Parcelable>() {


        @Override
        public PinataResponse$$Parcelable createFromParcel(Parcel parcel$$4)
        {
            return new PinataResponse$$Parcelable(PinataResponse$$Parcelable.read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public PinataResponse$$Parcelable[] newArray(int size)
        {
            return new PinataResponse$$Parcelable[size];
        }

    }
;
    private PinataResponse pinataResponse$$0;

    public PinataResponse$$Parcelable(PinataResponse pinataResponse$$2)
    {
        pinataResponse$$0 = pinataResponse$$2;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        // A fresh collection per top-level write limits identity sharing to this one parcel.
        write(pinataResponse$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(PinataResponse pinataResponse$$1, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$0)
    {
        int identity$$1 = identityCollection$$0.getKey(pinataResponse$$1);
        // A known instance is written as its identity alone, and the reader maps that int back to
        // the object it already rebuilt.
        if (identity$$1 != -1)
        {
            parcel$$1.writeInt(identity$$1);
        } else
        {
            identity$$1 = identityCollection$$0.put(pinataResponse$$1);
            parcel$$1.writeInt(identity$$1);
            // Passing the collection through means a Pinata reachable elsewhere in the same parcel
            // is written in full only once.
            Pinata$$Parcelable.write(pinataResponse$$1.mPinata, parcel$$1, flags, identityCollection$$0);
            (new JsonObjectParcelConverter()).toParcel(pinataResponse$$1.mErrorData, parcel$$1);
            parcel$$1.writeString(pinataResponse$$1.mStatus);
            Provisioning$$Parcelable.write(pinataResponse$$1.mProvisioning, parcel$$1, flags, identityCollection$$0);
            parcel$$1.writeString(pinataResponse$$1.mMessage);
            parcel$$1.writeString(pinataResponse$$1.mErrorCode);
        }
    }

    @Override
    public PinataResponse getParcel()
    {
        return pinataResponse$$0;
    }

    public static PinataResponse read(Parcel parcel$$2, IdentityCollection identityCollection$$1)
    {
        int identity$$0 = parcel$$2.readInt();
        PinataResponse pinataResponse;
        if (identityCollection$$1.containsKey(identity$$0))
        {
            // A reserved identity is an object still being rebuilt, so returning it would expose a
            // partial instance; an exception is thrown instead.
            if (identityCollection$$1.isReserved(identity$$0))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            pinataResponse = (PinataResponse)identityCollection$$1.get(identity$$0);
        } else
        {
            // Registering the new object before reading its fields lets the nested Pinata and
            // provisioning reads use the same collection around it.
            int reservation = identityCollection$$1.reserve();
            pinataResponse = new PinataResponse();
            identityCollection$$1.put(reservation, pinataResponse);
            // Reads mirror write: Pinata, error data, status, provisioning, message, error code.
            pinataResponse.mPinata = Pinata$$Parcelable.read(parcel$$2, identityCollection$$1);
            pinataResponse.mErrorData = (new JsonObjectParcelConverter()).fromParcel(parcel$$2);
            pinataResponse.mStatus = parcel$$2.readString();
            pinataResponse.mProvisioning = Provisioning$$Parcelable.read(parcel$$2, identityCollection$$1);
            pinataResponse.mMessage = parcel$$2.readString();
            pinataResponse.mErrorCode = parcel$$2.readString();
            // Filing the object under the parcel's identity resolves later bare-identity
            // references to it.
            identityCollection$$1.put(identity$$0, pinataResponse);
        }
        return pinataResponse;
    }

}
