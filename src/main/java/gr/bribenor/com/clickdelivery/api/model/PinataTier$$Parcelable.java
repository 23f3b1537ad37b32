/*
 * Writes and reads a PinataTier to and from an Android Parcel, standalone through CREATOR and
 * writeToParcel or with an IdentityCollection handed in by a caller. The first time a tier is
 * seen, its identity number is followed by color, offer, threshold, discount and the visible flag.
 * A repeated tier writes only its identity. read rebuilds a new instance in the same field order,
 * or returns the instance already stored for that identity.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class PinataTier$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.PinataTier>
{

    public final static Parcelable.Creator<PinataTier$$Parcelable> CREATOR = new Parcelable.Creator<PinataTier$$Parcelable>() {

        @Override
        public PinataTier$$Parcelable createFromParcel(android.os.Parcel source) {
            return new PinataTier$$Parcelable(read(source, (new IdentityCollection())));
        }

        @Override
        public PinataTier$$Parcelable[] newArray(int size) {
            return new PinataTier$$Parcelable[size];
        }

    };

    private gr.bribenor.com.clickdelivery.api.model.PinataTier pinataTier;

    public PinataTier$$Parcelable(gr.bribenor.com.clickdelivery.api.model.PinataTier pinataTier) {
        this.pinataTier = pinataTier;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(pinataTier, parcel, flags, (new IdentityCollection()));
    }

    public static void write(gr.bribenor.com.clickdelivery.api.model.PinataTier pinataTier, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // -1 marks a tier not yet written in this pass.
        int identity = identityMap .getKey(pinataTier);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(pinataTier));
            // mColor is parceled too, so a color set by setColorFromIndex survives the round trip
            // even though it never comes from JSON.
            parcel .writeInt(pinataTier .mColor);
            parcel .writeInt(pinataTier .mOffer);
            parcel .writeInt(pinataTier .mThreshold);
            parcel .writeDouble(pinataTier .mDiscount);
            // The boolean is written as 1 or 0, and read turns it back with == 1.
            parcel .writeInt(((pinataTier .mVisible)?1:0));
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.PinataTier getParcel() {
        return pinataTier;
    }

    public  static gr.bribenor.com.clickdelivery.api.model.PinataTier read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        gr.bribenor.com.clickdelivery.api.model.PinataTier pinataTier;
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // Meeting a reserved identity means the tier is still being read higher up, so the
            // loop cannot be resolved.
            if (identityMap .isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            pinataTier = ((gr.bribenor.com.clickdelivery.api.model.PinataTier) identityMap .get(identity));
        } else {
            pinataTier = new gr.bribenor.com.clickdelivery.api.model.PinataTier();
            // The reserved placeholder is set before the fields are read so that self-references
            // are detected.
            int key = identityMap .reserve();
            identityMap .put(key, pinataTier);
            pinataTier .mColor = parcel .readInt();
            pinataTier .mOffer = parcel .readInt();
            pinataTier .mThreshold = parcel .readInt();
            pinataTier .mDiscount = parcel .readDouble();
            pinataTier .mVisible = (parcel .readInt()) == 1;
            // Stored under its parcel identity so later back-references in the same pass return
            // this instance.
            identityMap .put(identity, pinataTier);
        }
        return pinataTier;
    }

}
