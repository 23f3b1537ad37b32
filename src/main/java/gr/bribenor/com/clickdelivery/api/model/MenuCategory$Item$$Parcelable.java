/*
 * Converts a MenuCategory.Item to and from a Parcel. It writes price, the server-calculation flag,
 * tags, the popular item, id and the remaining flags and strings in one order, and read mirrors
 * that order field for field. The popular item goes to PopularItem$$Parcelable with the same
 * IdentityCollection, so an object repeated anywhere in one parcel is stored once and then
 * referenced by its integer key. MenuCategory$$Parcelable calls write and read here for every
 * entry of a category's item list, continuing that category's identity map.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MenuCategory$Item$$Parcelable implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.MenuCategory.Item> {

    /**
     * The item held by this wrapper; writeToParcel serializes it and getParcel hands it back.
     */
    private gr.bribenor.com.clickdelivery.api.model.MenuCategory.Item item;

    public MenuCategory$Item$$Parcelable(gr.bribenor.com.clickdelivery.api.model.MenuCategory.Item item) {
        this.item = item;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(item, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes only a key for an item already written through this identityMap. Otherwise it assigns
     * a new key, writes that key, then writes every field.
     */
    public static void write(gr.bribenor.com.clickdelivery.api.model.MenuCategory.Item image, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(image);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(image));
                parcel.writeDouble(image.mPrice);
                // Booleans travel as ints, 1 for true and 0 for false; read treats only 1 as true.
                parcel.writeInt(image.mNeedsServerCalculation ? 1 : 0);
                // -1 marks a null tag list and keeps it distinct from an empty list, which is
                // written as 0.
                if (image.mTags == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(image.mTags.size());
                    for (String mTag : image.mTags) {
                        parcel.writeString(mTag);
                    }
                }
                // This call sits in the middle of the sequence, so its bytes lie between the tags
                // and mId. Read must call PopularItem$$Parcelable.read at the same point.
                gr.bribenor.com.clickdelivery.api.model.PopularItem$$Parcelable.write(image.mPopularItem, parcel, flags, identityMap);
                parcel.writeLong(image.mId);
                parcel.writeInt(image.mAllowComments ? 1 : 0);
                parcel.writeString(image.mDescription);
                parcel.writeInt(image.mOrder);
                parcel.writeInt(image.mHasVariations ? 1 : 0);
                parcel.writeInt(image.mIsQuickAdd ? 1 : 0);
                parcel.writeString(image.mImage);
                parcel.writeString(image.mCode);
                parcel.writeString(image.mName);
                parcel.writeInt(image.mInShortage ? 1 : 0);
        }
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.MenuCategory.Item getParcel() {
        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MenuCategory$Item$$Parcelable> CREATOR = new Creator<MenuCategory$Item$$Parcelable>() {
        @Override
        public MenuCategory$Item$$Parcelable createFromParcel(Parcel parcel) {
            return new MenuCategory$Item$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MenuCategory$Item$$Parcelable[] newArray(int size) {
            return new MenuCategory$Item$$Parcelable[size];
        }
    };

    public static gr.bribenor.com.clickdelivery.api.model.MenuCategory.Item read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // For a known key, returns the instance already built. Throws if the map still holds that
        // key only as reserved, meaning the object is referenced before its own fields are
        // finished.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (gr.bribenor.com.clickdelivery.api.model.MenuCategory.Item) identityMap.get(identity);
            }
        } else {
            // Reserving a key and storing the empty Item first lets nested reads in the same
            // identity map resolve a reference back to it.
            int key = identityMap.reserve();
            gr.bribenor.com.clickdelivery.api.model.MenuCategory.Item item = new gr.bribenor.com.clickdelivery.api.model.MenuCategory.Item();
            identityMap.put(key, item);
            // Reads must follow the exact order of write; moving one line shifts every later value
            // onto the wrong field.
            item.mPrice = parcel.readDouble();
            item.mNeedsServerCalculation = parcel.readInt() == 1;
            List<String> tags;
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
            // Shares identityMap, so a popular item already read elsewhere in the parcel comes
            // back as the same object.
            item.mPopularItem = gr.bribenor.com.clickdelivery.api.model.PopularItem$$Parcelable.read(parcel, identityMap);
            item.mId = parcel.readLong();
            item.mAllowComments = parcel.readInt() == 1;
            item.mDescription = parcel.readString();
            item.mOrder = parcel.readInt();
            item.mHasVariations = parcel.readInt() == 1;
            item.mIsQuickAdd = parcel.readInt() == 1;
            item.mImage = parcel.readString();
            item.mCode = parcel.readString();
            item.mName = parcel.readString();
            item.mInShortage = parcel.readInt() == 1;
            // Registers the finished item under the key taken from the parcel, for any later
            // references to it.
            identityMap.put(identity, item);
            return item;
        }
    }

}
