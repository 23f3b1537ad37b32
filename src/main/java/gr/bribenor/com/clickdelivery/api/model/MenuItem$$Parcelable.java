/*
 * Converts a MenuItem to and from a Parcel. It writes price, tags, four flags, personalized
 * materials, category code, description, tiers, availability, code and name in a fixed order, and
 * read consumes them in the same order. Tiers go to MenuItemTier$$Parcelable with the shared
 * IdentityCollection, so an object repeated within one parcel is written once and afterwards
 * referenced by its integer key. Lists carry a count prefix with -1 for null, and booleans travel
 * as 1 or 0. The wrapper keeps one item, and writeToParcel and CREATOR each begin with an empty
 * identity map.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MenuItem$$Parcelable implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.MenuItem> {

    /**
     * The item wrapped for the parcel; getParcel returns it as stored.
     */
    private gr.bribenor.com.clickdelivery.api.model.MenuItem item;

    public MenuItem$$Parcelable(gr.bribenor.com.clickdelivery.api.model.MenuItem item) {
        this.item = item;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(item, parcel, flags, new IdentityCollection());
    }

    /**
     * getKey gives -1 for an item not yet written through this map; in that case put assigns a new
     * key, which is written before the fields. Otherwise only the existing key goes out, and read
     * resolves it to the earlier instance.
     */
    public static void write(gr.bribenor.com.clickdelivery.api.model.MenuItem image, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(image);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(image));
                parcel.writeDouble(image.mPrice);
                if (image.mTags == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(image.mTags.size());
                    for (String mTag : image.mTags) {
                        parcel.writeString(mTag);
                    }
                }
                // The four flags go out in this exact sequence: discount, pickup only, server
                // calculation, comments. Read assigns them in the same sequence, so swapping two
                // here silently swaps their values.
                parcel.writeInt(image.mHasDiscount ? 1 : 0);
                parcel.writeInt(image.mIsPickupOnly ? 1 : 0);
                parcel.writeInt(image.mNeedServerCalculation ? 1 : 0);
                parcel.writeInt(image.mAllowComments ? 1 : 0);
                // Uses the same count-prefix form as tags: -1 for null, otherwise the size
                // followed by that many strings.
                if (image.mPersonalizedMaterials == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(image.mPersonalizedMaterials.size());
                    for (String personalization : image.mPersonalizedMaterials) {
                        parcel.writeString(personalization);
                    }
                }
                parcel.writeString(image.mCategoryCode);
                parcel.writeString(image.mDescription);
                // Each tier is written with the same identityMap, so a tier shared between objects
                // in one parcel appears in full only once.
                if (image.mTiers == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(image.mTiers.size());
                    for (MenuItemTier mTier : image.mTiers) {
                        gr.bribenor.com.clickdelivery.api.model.MenuItemTier$$Parcelable.write(mTier, parcel, flags, identityMap);
                    }
                }
                // Availability, code and name close the record; read expects nothing after the
                // name.
                parcel.writeInt(image.mIsAvailable ? 1 : 0);
                parcel.writeString(image.mCode);
                parcel.writeString(image.mName);
        }
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.MenuItem getParcel() {
        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild the wrapper. It starts a fresh identity map, so keys never
     * carry across separate parcels.
     */
    public static final Creator<MenuItem$$Parcelable> CREATOR = new Creator<MenuItem$$Parcelable>() {
        @Override
        public MenuItem$$Parcelable createFromParcel(Parcel parcel) {
            return new MenuItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MenuItem$$Parcelable[] newArray(int size) {
            return new MenuItem$$Parcelable[size];
        }
    };

    public static gr.bribenor.com.clickdelivery.api.model.MenuItem read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key seen before returns the earlier instance. If that key is still only reserved, the
        // object is being referenced while its own fields are read, and a ParcelerRuntimeException
        // stops deserialization.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (gr.bribenor.com.clickdelivery.api.model.MenuItem) identityMap.get(identity);
            }
        } else {
            // The item is placed in the map before its fields are read, so nested tier reads
            // sharing identityMap can resolve back to it.
            int key = identityMap.reserve();
            gr.bribenor.com.clickdelivery.api.model.MenuItem item = new gr.bribenor.com.clickdelivery.api.model.MenuItem();
            identityMap.put(key, item);
            item.mPrice = parcel.readDouble();
            List<String> tags;
            // A negative count restores null, and a count of 0 gives an empty list, matching what
            // write produced.
            int tags$$2 = parcel.readInt();
            if (tags$$2 < 0) {
                tags = null;
            } else {
                tags = new ArrayList<String>(tags$$2);
                for (int tags$$1 = 0; tags$$1 < tags$$2; tags$$1++) {
                    String tags$$3 = parcel.readString();
                    tags.add(tags$$3);
                }
            }
            item.mTags = tags;
            item.mHasDiscount = parcel.readInt() == 1;
            item.mIsPickupOnly = parcel.readInt() == 1;
            item.mNeedServerCalculation = parcel.readInt() == 1;
            item.mAllowComments = parcel.readInt() == 1;
            List<String> mPersonalizedMaterials;
            int mPersonalizedMaterials$$2 = parcel.readInt();
            if (mPersonalizedMaterials$$2 < 0) {
                mPersonalizedMaterials = null;
            } else {
                // The list is given the count as its capacity, and the loop reads exactly that
                // many strings.
                mPersonalizedMaterials = new ArrayList<String>(mPersonalizedMaterials$$2);
                for (int mPersonalizedMaterials$$1 = 0; mPersonalizedMaterials$$1 < mPersonalizedMaterials$$2; mPersonalizedMaterials$$1++) {
                    mPersonalizedMaterials.add(parcel.readString());
                }
            }
            item.mPersonalizedMaterials = mPersonalizedMaterials;
            item.mCategoryCode = parcel.readString();
            item.mDescription = parcel.readString();
            List<MenuItemTier> mTiers;
            int mTiers$$2 = parcel.readInt();
            if (mTiers$$2 < 0) {
                mTiers = null;
            } else {
                mTiers = new ArrayList<MenuItemTier>(mTiers$$2);
                for (int mTiers$$1 = 0; mTiers$$1 < mTiers$$2; mTiers$$1++) {
                    // Tier reads advance the same parcel and may return an instance already built
                    // earlier in this parcel.
                    MenuItemTier mTiers$$3 = gr.bribenor.com.clickdelivery.api.model.MenuItemTier$$Parcelable.read(parcel, identityMap);
                    mTiers.add(mTiers$$3);
                }
            }
            item.mTiers = mTiers;
            item.mIsAvailable = parcel.readInt() == 1;
            item.mCode = parcel.readString();
            item.mName = parcel.readString();
            // Stores the completed item under the key read from the parcel, so later references to
            // that key return it.
            identityMap.put(identity, item);
            return item;
        }
    }

}
