/*
 * Parcels the accept payload, a flag and a message, for PinataAcceptResponse. It is used either on
 * its own through writeToParcel and CREATOR, each with a new IdentityCollection, or from the outer
 * response's write and read with the outer collection. In both cases the record is an identity int
 * followed, on first sight of the instance, by the flag as 1 or 0 and then the message string.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PinataAcceptResponse$Data$$Parcelable
    implements Parcelable, ParcelWrapper<PinataAcceptResponse.Data>
{

    public static final Parcelable.Creator<PinataAcceptResponse$Data$$Parcelable> CREATOR = new Parcelable.Creator<PinataAcceptResponse$Data$$Parcelable>() {


        @Override
        public PinataAcceptResponse$Data$$Parcelable createFromParcel(Parcel parcel$$4)
        {
            return new PinataAcceptResponse$Data$$Parcelable(PinataAcceptResponse$Data$$Parcelable.read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public PinataAcceptResponse$Data$$Parcelable[] newArray(int size)
        {
            return new PinataAcceptResponse$Data$$Parcelable[size];
        }

    }
;
    private PinataAcceptResponse.Data data$$0;

    public PinataAcceptResponse$Data$$Parcelable(PinataAcceptResponse.Data data$$2)
    {
        data$$0 = data$$2;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        write(data$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(PinataAcceptResponse.Data data$$1, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$0)
    {
        // For example, if the same Data object is written twice with one collection, the second
        // write emits just its identity and read returns the object it rebuilt the first time.
        int identity$$1 = identityCollection$$0.getKey(data$$1);
        if (identity$$1 != -1)
        {
            parcel$$1.writeInt(identity$$1);
        } else
        {
            identity$$1 = identityCollection$$0.put(data$$1);
            parcel$$1.writeInt(identity$$1);
            // The flag is written before the message, and read relies on that order.
            parcel$$1.writeInt(data$$1.mIsAccepted ? 1 : 0);
            parcel$$1.writeString(data$$1.mMessage);
        }
    }

    @Override
    public PinataAcceptResponse.Data getParcel()
    {
        return data$$0;
    }

    public static PinataAcceptResponse.Data read(Parcel parcel$$2, IdentityCollection identityCollection$$1)
    {
        int identity$$0 = parcel$$2.readInt();
        PinataAcceptResponse.Data data;
        if (identityCollection$$1.containsKey(identity$$0))
        {
            // A reserved identity means this object is still being built, so deserialisation stops
            // rather than return it.
            if (identityCollection$$1.isReserved(identity$$0))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            data = (PinataAcceptResponse.Data)identityCollection$$1.get(identity$$0);
        } else
        {
            // Steps run as reserve, register, read the flag, read the message, then store under
            // the parcel identity.
            int reservation = identityCollection$$1.reserve();
            data = new PinataAcceptResponse.Data();
            identityCollection$$1.put(reservation, data);
            // Only 1 is read as true; any other stored int yields false.
            data.mIsAccepted = parcel$$2.readInt() == 1;
            data.mMessage = parcel$$2.readString();
            identityCollection$$1.put(identity$$0, data);
        }
        return data;
    }

}
