/*
 * Writes and reads a PopularItem to and from an Android Parcel, standalone through CREATOR and
 * writeToParcel or with an IdentityCollection passed in by a caller. A tier seen for the first
 * time writes its identity number, then the url and code strings. A repeat writes the number
 * alone. read either returns the instance already recorded for that identity or builds a new one
 * from the two strings in the same order.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class PopularItem$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.PopularItem>
{

    public final static Parcelable.Creator<PopularItem$$Parcelable> CREATOR = new Parcelable.Creator<PopularItem$$Parcelable>() {

        @Override
        public PopularItem$$Parcelable createFromParcel(android.os.Parcel source) {
            return new PopularItem$$Parcelable(read(source, (new IdentityCollection())));
        }

        @Override
        public PopularItem$$Parcelable[] newArray(int size) {
            return new PopularItem$$Parcelable[size];
        }

    };

    private gr.bribenor.com.clickdelivery.api.model.PopularItem popularItem;

    public PopularItem$$Parcelable(gr.bribenor.com.clickdelivery.api.model.PopularItem popularItem) {
        this.popularItem = popularItem;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(popularItem, parcel, flags, (new IdentityCollection()));
    }

    public static void write(gr.bribenor.com.clickdelivery.api.model.PopularItem popularItem, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // -1 means the item is new to this pass, and any other value is written alone as a
        // back-reference.
        int identity = identityMap .getKey(popularItem);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(popularItem));
            // The url goes before the code, and read takes them in that order.
            parcel .writeString(popularItem .mUrl);
            parcel .writeString(popularItem .mCode);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.PopularItem getParcel() {
        return popularItem;
    }

    public  static gr.bribenor.com.clickdelivery.api.model.PopularItem read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        gr.bribenor.com.clickdelivery.api.model.PopularItem popularItem;
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // A reserved identity is an item still being built, so reaching it again means a
            // reference loop.
            if (identityMap .isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            popularItem = ((gr.bribenor.com.clickdelivery.api.model.PopularItem) identityMap .get(identity));
        } else {
            popularItem = new gr.bribenor.com.clickdelivery.api.model.PopularItem();
            // The placeholder is reserved and filled before reading so that a nested
            // back-reference is detected instead of building a duplicate.
            int key = identityMap .reserve();
            identityMap .put(key, popularItem);
            popularItem .mUrl = parcel .readString();
            popularItem .mCode = parcel .readString();
            // Stored under the identity from the parcel so repeats in the same pass resolve to
            // this instance.
            identityMap .put(identity, popularItem);
        }
        return popularItem;
    }

}
