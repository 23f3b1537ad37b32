/*
 * Turns a WebviewFragment.Page into an Android Parcel and rebuilds it later. Parceler's identity
 * bookkeeping makes a Page that was already written in the same pass be stored as a back-reference
 * rather than written twice. writeToParcel and CREATOR.createFromParcel each start a fresh
 * IdentityCollection and hand off to the static write and read methods. Those two methods must
 * agree on field order: the identity int first, then mTextRes, then mUrl. getParcel returns the
 * wrapped Page to callers such as Parcels.unwrap.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WebviewFragment$Page$$Parcelable implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment.Page> {

    public static final Parcelable.Creator<gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment$Page$$Parcelable> CREATOR = new Parcelable.Creator<gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment$Page$$Parcelable>() {

        public gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment$Page$$Parcelable createFromParcel(
                Parcel parcel) {

            return new gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment$Page$$Parcelable(gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment$Page$$Parcelable.read(parcel,
                    new IdentityCollection()));
        }


        public gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment$Page$$Parcelable[] newArray(
                int size) {

            return new gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment$Page$$Parcelable[size];
        }

    };
    /**
     * The Page this wrapper carries; the constructor sets it once and getParcel returns it
     * unchanged.
     */
    private gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment.Page wrappedPage;


    public WebviewFragment$Page$$Parcelable(
            gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment.Page page) {

        wrappedPage = page;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        write(wrappedPage, parcel, flags, new IdentityCollection());
    }


    public static void write(
            gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment.Page page,
            Parcel parcel, int flags,
            IdentityCollection identityMap) {

        // getKey returns -1 for an object not yet written in this pass. Any other value means this
        // Page appeared earlier, so only its identity goes out and the reader resolves it from its
        // own map.
        int identity = identityMap.getKey(page);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns the next identity, and the two fields follow it. read consumes them in
            // exactly this order, so reordering either side corrupts every later value in the
            // parcel.
            parcel.writeInt(identityMap.put(page));
            parcel.writeInt(page.mTextRes);
            parcel.writeString(page.mUrl);
        }
    }


    @Override
    public gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment.Page getParcel() {

        return wrappedPage;
    }


    public static gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment.Page read(
            Parcel parcel, IdentityCollection identityMap) {

        int identity = parcel.readInt();
        // A known identity points either at a finished Page, which is returned as is, or at a
        // reserved slot whose Page is still being built. A reserved slot means a cycle, so reading
        // stops.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment.Page) identityMap.get(identity);
        }
        // The slot is reserved before the fields are read, so a nested reference to this same
        // object during construction is caught as a loop by the check above.
        int id = identityMap.reserve();
        gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment.Page page;
        int mTextRes = parcel.readInt();
        java.lang.String mUrl = parcel.readString();
        page = new gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment.Page(mTextRes, mUrl);
        // The Page is stored under both the reserved slot and the identity read from the parcel.
        // Later back-references in the same parcel then resolve to this one instance.
        identityMap.put(id, page);
        identityMap.put(identity, page);

        return page;
    }


    @Override
    public int describeContents() {

        // No file descriptors are written, so there are no special content flags to report.
        return 0;
    }

}
