/*
 * Moves a ValidateCouponResponse.Data, which holds a single discount value, into and out of a
 * Parcel. It uses the same scheme as the response wrapper: an integer identity key comes first,
 * followed by the discount as a double only when the object is new to the shared
 * IdentityCollection. The response's write and read call the static methods here with their own
 * collection. writeToParcel and CREATOR start fresh collections for standalone use.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ValidateCouponResponse$Data$$Parcelable
    implements Parcelable, ParcelWrapper<ValidateCouponResponse.Data>
{
    private ValidateCouponResponse.Data data;

    public ValidateCouponResponse$Data$$Parcelable(ValidateCouponResponse.Data data) {
            this.data = data;
    }

    @Override
    public ValidateCouponResponse.Data getParcel() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(data, parcel, flags, new IdentityCollection());
    }

    public static void write(ValidateCouponResponse.Data data, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(data);
        // A key other than -1 means this Data was already written in this pass, so only the key
        // goes out and the discount is not repeated.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(data));
                // The discount is stored as a full double, so a value such as 2.5 reads back
                // unchanged.
                parcel.writeDouble(data.mDiscount);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static ValidateCouponResponse.Data read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key marks a Data still being built in this read, which cannot be handed
            // back, so the read aborts.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (ValidateCouponResponse.Data) identityMap.get(identity);
            }
        } else {
                int reservation = identityMap.reserve();
                ValidateCouponResponse.Data data;

                data = new ValidateCouponResponse.Data();
            // The instance is registered under its reservation before the discount is read and
            // under the stream key after it.
            identityMap.put(reservation, data);
                // The double is read right after the key, mirroring write.
                data.mDiscount = parcel.readDouble();
            identityMap.put(identity, data);
            return data;
        }
    }

    public static final Parcelable.Creator<ValidateCouponResponse$Data$$Parcelable> CREATOR
            = new Parcelable.Creator<ValidateCouponResponse$Data$$Parcelable>() {

        @Override
        public ValidateCouponResponse$Data$$Parcelable createFromParcel(Parcel parcel) {
            return new ValidateCouponResponse$Data$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ValidateCouponResponse$Data$$Parcelable[] newArray(int size) {
            return new ValidateCouponResponse$Data$$Parcelable[size];
        }

    }
            ;

}
