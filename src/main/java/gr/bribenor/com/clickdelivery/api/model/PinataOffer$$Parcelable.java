/*
 * Converts a PinataOffer to and from an Android Parcel by wrapping the object and handing its two
 * nested parts to the Restaurant and Reservation parcel helpers. The CREATOR and writeToParcel
 * each start a fresh IdentityCollection, which is then passed into every nested write and read. An
 * object met twice in one pass is therefore written in full once, and afterwards only as its
 * identity number. read has to consume values in exactly the order write produced them.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class PinataOffer$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.PinataOffer>
{

    public final static Parcelable.Creator<PinataOffer$$Parcelable> CREATOR = new Parcelable.Creator<PinataOffer$$Parcelable>() {

        @Override
        public PinataOffer$$Parcelable createFromParcel(android.os.Parcel source) {
            // Unparceling starts with an empty identity table, so identity numbers only have
            // meaning within the single pass that wrote them.
            return new PinataOffer$$Parcelable(read(source, (new IdentityCollection())));
        }

        @Override
        public PinataOffer$$Parcelable[] newArray(int size) {
            return new PinataOffer$$Parcelable[size];
        }

    };

    private gr.bribenor.com.clickdelivery.api.model.PinataOffer pinataOffer;

    public PinataOffer$$Parcelable(gr.bribenor.com.clickdelivery.api.model.PinataOffer pinataOffer) {
        this.pinataOffer = pinataOffer;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(pinataOffer, parcel, flags, (new IdentityCollection()));
    }

    public static void write(gr.bribenor.com.clickdelivery.api.model.PinataOffer pinataOffer, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // A result of -1 means this offer has not been written yet in this pass. Any other value
        // is the identity assigned earlier, and only that number is written as a back-reference.
        int identity = identityMap .getKey(pinataOffer);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(pinataOffer));
            // Restaurant goes before Reservation, and read expects the same order.
            PinataOffer$Restaurant$$Parcelable.write(pinataOffer .mRestaurant, parcel, flags, identityMap);
            PinataOffer$Reservation$$Parcelable.write(pinataOffer .mReservation, parcel, flags, identityMap);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.PinataOffer getParcel() {
        return pinataOffer;
    }

    public  static gr.bribenor.com.clickdelivery.api.model.PinataOffer read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        gr.bribenor.com.clickdelivery.api.model.PinataOffer pinataOffer;
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // A reserved identity belongs to an object still being built further up the call
            // stack, so meeting it again is a cycle that cannot be resolved.
            if (identityMap .isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            pinataOffer = ((gr.bribenor.com.clickdelivery.api.model.PinataOffer) identityMap .get(identity));
        } else {
            pinataOffer = new gr.bribenor.com.clickdelivery.api.model.PinataOffer();
            // The new instance is registered under a reserved key before its parts are read, so a
            // nested back-reference to it hits the isReserved check instead of recursing. After
            // that it is also stored under the identity read from the parcel.
            int key = identityMap .reserve();
            identityMap .put(key, pinataOffer);
            pinataOffer .mRestaurant = PinataOffer$Restaurant$$Parcelable.read(parcel, identityMap);
            pinataOffer .mReservation = PinataOffer$Reservation$$Parcelable.read(parcel, identityMap);
            identityMap .put(identity, pinataOffer);
        }
        return pinataOffer;
    }

}
