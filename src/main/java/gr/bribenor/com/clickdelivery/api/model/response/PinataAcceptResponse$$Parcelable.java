/*
 * Parcels a PinataAcceptResponse: its own data payload plus the inherited error data, status,
 * provisioning, message and error code. The static write emits an identity int and, for an
 * instance not yet in the collection, each field in a fixed order. It hands the payload and the
 * provisioning to their own wrappers with the same IdentityCollection, so an object reachable
 * twice in the tree is written in full only once. read consumes the same sequence and rebuilds the
 * object, so adding or reordering a field has to be done in both methods.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PinataAcceptResponse$$Parcelable
    implements Parcelable, ParcelWrapper<PinataAcceptResponse>
{

    public static final Parcelable.Creator<PinataAcceptResponse$$Parcelable> CREATOR = new Parcelable.Creator<PinataAcceptResponse$$Parcelable>() {


        @Override
        public PinataAcceptResponse$$Parcelable createFromParcel(Parcel parcel$$4)
        {
            return new PinataAcceptResponse$$Parcelable(PinataAcceptResponse$$Parcelable.read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public PinataAcceptResponse$$Parcelable[] newArray(int size)
        {
            return new PinataAcceptResponse$$Parcelable[size];
        }

    }
;
    private PinataAcceptResponse pinataAcceptResponse$$0;

    public PinataAcceptResponse$$Parcelable(PinataAcceptResponse pinataAcceptResponse$$2)
    {
        pinataAcceptResponse$$0 = pinataAcceptResponse$$2;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        // Each top-level write gets its own collection, so shared-instance tracking spans only
        // this one parcel.
        write(pinataAcceptResponse$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(PinataAcceptResponse pinataAcceptResponse$$1, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$0)
    {
        int identity$$1 = identityCollection$$0.getKey(pinataAcceptResponse$$1);
        if (identity$$1 != -1)
        {
            parcel$$1.writeInt(identity$$1);
        } else
        {
            identity$$1 = identityCollection$$0.put(pinataAcceptResponse$$1);
            parcel$$1.writeInt(identity$$1);
            // The nested payload is numbered in the same collection as the outer response, so a
            // payload object met again later in this parcel is written only as its identity.
            PinataAcceptResponse$Data$$Parcelable.write(pinataAcceptResponse$$1.mData, parcel$$1, flags, identityCollection$$0);
            (new JsonObjectParcelConverter()).toParcel(pinataAcceptResponse$$1.mErrorData, parcel$$1);
            parcel$$1.writeString(pinataAcceptResponse$$1.mStatus);
            Provisioning$$Parcelable.write(pinataAcceptResponse$$1.mProvisioning, parcel$$1, flags, identityCollection$$0);
            // This inherited message is parcelled apart from the payload's own message, so both
            // survive a round trip even though getMessage prefers the payload's.
            parcel$$1.writeString(pinataAcceptResponse$$1.mMessage);
            parcel$$1.writeString(pinataAcceptResponse$$1.mErrorCode);
        }
    }

    @Override
    public PinataAcceptResponse getParcel()
    {
        // After createFromParcel this is the object rebuilt by read.
        return pinataAcceptResponse$$0;
    }

    public static PinataAcceptResponse read(Parcel parcel$$2, IdentityCollection identityCollection$$1)
    {
        int identity$$0 = parcel$$2.readInt();
        PinataAcceptResponse pinataAcceptResponse;
        if (identityCollection$$1.containsKey(identity$$0))
        {
            // A reserved identity points at an object whose reading has not finished, so returning
            // it would hand back a half-built instance; the code throws instead.
            if (identityCollection$$1.isReserved(identity$$0))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            pinataAcceptResponse = (PinataAcceptResponse)identityCollection$$1.get(identity$$0);
        } else
        {
            int reservation = identityCollection$$1.reserve();
            // The object is placed in the collection before any nested read runs, so those reads
            // already find its reservation.
            pinataAcceptResponse = new PinataAcceptResponse();
            identityCollection$$1.put(reservation, pinataAcceptResponse);
            // Field reads mirror write exactly: payload, error data, status, provisioning,
            // message, error code. A single mismatch would misread every later value in the
            // parcel.
            pinataAcceptResponse.mData = PinataAcceptResponse$Data$$Parcelable.read(parcel$$2, identityCollection$$1);
            pinataAcceptResponse.mErrorData = (new JsonObjectParcelConverter()).fromParcel(parcel$$2);
            pinataAcceptResponse.mStatus = parcel$$2.readString();
            pinataAcceptResponse.mProvisioning = Provisioning$$Parcelable.read(parcel$$2, identityCollection$$1);
            pinataAcceptResponse.mMessage = parcel$$2.readString();
            pinataAcceptResponse.mErrorCode = parcel$$2.readString();
            // Storing the object under the parcel's identity lets a later reference, written as a
            // bare int, resolve to it.
            identityCollection$$1.put(identity$$0, pinataAcceptResponse);
        }
        return pinataAcceptResponse;
    }

}
