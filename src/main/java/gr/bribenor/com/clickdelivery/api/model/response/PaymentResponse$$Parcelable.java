/*
 * Wraps a PaymentResponse so Android can move it through a Parcel, carrying its success flag and
 * ticket string. writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection
 * and hand off to the static write and read, which other wrappers can also call with a shared
 * collection. Every record starts with an identity int, and the fields follow only the first time
 * an instance is seen in that collection. read must therefore consume values in exactly the order
 * write produced them.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PaymentResponse$$Parcelable
    implements Parcelable, ParcelWrapper<PaymentResponse>
{

    /**
     * Android calls this to rebuild the wrapper on the receiving side; createFromParcel builds a
     * new IdentityCollection, so identities from any other parcel play no part in resolving this
     * one.
     */
    public static final Parcelable.Creator<PaymentResponse$$Parcelable> CREATOR = new Parcelable.Creator<PaymentResponse$$Parcelable>() {


        @Override
        public PaymentResponse$$Parcelable createFromParcel(Parcel parcel$$4)
        {
            return new PaymentResponse$$Parcelable(PaymentResponse$$Parcelable.read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public PaymentResponse$$Parcelable[] newArray(int size)
        {
            return new PaymentResponse$$Parcelable[size];
        }

    }
;
    /**
     * The wrapped instance, set by the constructor and handed back unchanged by getParcel.
     */
    private PaymentResponse paymentResponse$$0;

    public PaymentResponse$$Parcelable(PaymentResponse paymentResponse$$2)
    {
        paymentResponse$$0 = paymentResponse$$2;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        write(paymentResponse$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(PaymentResponse paymentResponse$$1, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$0)
    {
        // A key other than -1 means this instance was already written with this collection, so
        // only its identity is emitted and the reader resolves it to the object it already
        // rebuilt.
        int identity$$1 = identityCollection$$0.getKey(paymentResponse$$1);
        if (identity$$1 != -1)
        {
            parcel$$1.writeInt(identity$$1);
        } else
        {
            identity$$1 = identityCollection$$0.put(paymentResponse$$1);
            parcel$$1.writeInt(identity$$1);
            // The boolean travels as an int: true becomes 1 and false becomes 0, and read turns
            // only 1 back into true.
            parcel$$1.writeInt(paymentResponse$$1.mSuccess ? 1 : 0);
            parcel$$1.writeString(paymentResponse$$1.mTicket);
        }
    }

    @Override
    public PaymentResponse getParcel()
    {
        return paymentResponse$$0;
    }

    public static PaymentResponse read(Parcel parcel$$2, IdentityCollection identityCollection$$1)
    {
        int identity$$0 = parcel$$2.readInt();
        PaymentResponse paymentResponse;
        // An identity already in the collection refers to an object read earlier in this parcel,
        // so no field values follow it here.
        if (identityCollection$$1.containsKey(identity$$0))
        {
            if (identityCollection$$1.isReserved(identity$$0))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            paymentResponse = (PaymentResponse)identityCollection$$1.get(identity$$0);
        } else
        {
            // The new object is registered under a reservation before its fields are read, then
            // stored under the identity taken from the parcel, so a later repeat of that identity
            // returns this same object.
            int reservation = identityCollection$$1.reserve();
            paymentResponse = new PaymentResponse();
            identityCollection$$1.put(reservation, paymentResponse);
            paymentResponse.mSuccess = parcel$$2.readInt() == 1;
            paymentResponse.mTicket = parcel$$2.readString();
            identityCollection$$1.put(identity$$0, paymentResponse);
        }
        return paymentResponse;
    }

}
