/*
 * Writes and reads a PinataOffer.Reservation to and from an Android Parcel. It works standalone
 * through CREATOR and writeToParcel, or nested inside the offer's helper, which passes in its
 * shared IdentityCollection. Each object is announced by an identity number. On first sight its
 * four fields follow; on a repeat only the number is written. The write and read sequences mirror
 * each other and must stay in step.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class PinataOffer$Reservation$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.PinataOffer.Reservation>
{

    public final static Parcelable.Creator<PinataOffer$Reservation$$Parcelable> CREATOR = new Parcelable.Creator<PinataOffer$Reservation$$Parcelable>() {

        @Override
        public PinataOffer$Reservation$$Parcelable createFromParcel(android.os.Parcel source) {
            return new PinataOffer$Reservation$$Parcelable(read(source, (new IdentityCollection())));
        }

        @Override
        public PinataOffer$Reservation$$Parcelable[] newArray(int size) {
            return new PinataOffer$Reservation$$Parcelable[size];
        }

    };

    private gr.bribenor.com.clickdelivery.api.model.PinataOffer.Reservation reservation;

    public PinataOffer$Reservation$$Parcelable(gr.bribenor.com.clickdelivery.api.model.PinataOffer.Reservation reservation) {
        this.reservation = reservation;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(reservation, parcel, flags, (new IdentityCollection()));
    }

    public static void write(gr.bribenor.com.clickdelivery.api.model.PinataOffer.Reservation reservation, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // getKey returns -1 for a reservation not yet written in this pass.
        int identity = identityMap .getKey(reservation);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(reservation));
            // The field order here is the wire format: status text, status, code, rank. read
            // consumes them in the same order, so adding or reordering a field has to be done in
            // both methods.
            parcel .writeString(reservation .mStatusText);
            parcel .writeInt(reservation .mStatus);
            // mCode is a long, written with writeLong. Reading it with readInt would shift every
            // value after it.
            parcel .writeLong(reservation .mCode);
            parcel .writeInt(reservation .mRank);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.PinataOffer.Reservation getParcel() {
        return reservation;
    }

    public  static gr.bribenor.com.clickdelivery.api.model.PinataOffer.Reservation read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        gr.bribenor.com.clickdelivery.api.model.PinataOffer.Reservation reservation;
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // A reserved identity means this object is still being filled further up the stack,
            // which signals a reference loop.
            if (identityMap .isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            reservation = ((gr.bribenor.com.clickdelivery.api.model.PinataOffer.Reservation)identityMap .get(identity));
        } else {
            reservation = new gr.bribenor.com.clickdelivery.api.model.PinataOffer.Reservation();
            // The placeholder key is taken and filled before any field is read, so a
            // back-reference met while reading is detected rather than creating a second instance.
            int key = identityMap .reserve();
            identityMap .put(key, reservation);
            reservation .mStatusText = parcel .readString();
            reservation .mStatus = parcel .readInt();
            reservation .mCode = parcel .readLong();
            reservation .mRank = parcel .readInt();
            // The finished instance is also stored under the identity read from the parcel, and
            // later back-references in the same pass resolve to it.
            identityMap .put(identity, reservation);
        }
        return reservation;
    }

}
