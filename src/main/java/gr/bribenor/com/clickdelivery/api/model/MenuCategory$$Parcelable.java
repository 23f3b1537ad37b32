/*
 * Converts a MenuCategory to and from an Android Parcel for Parceler. It writes the tags, the
 * items, then code, name, description and order in one fixed sequence, and read consumes them in
 * that same sequence. Each item is handed to MenuCategory$Item$$Parcelable with the same
 * IdentityCollection. An object already written earlier in the same parcel goes out as a bare
 * integer key and is read back as the very same instance. The wrapper holds one category, and
 * writeToParcel and CREATOR each start a fresh identity map, so shared objects are tracked only
 * within a single parcel.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MenuCategory$$Parcelable implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.MenuCategory> {

    /**
     * The category wrapped for transport; getParcel returns it as stored, and CREATOR fills it
     * from read.
     */
    private gr.bribenor.com.clickdelivery.api.model.MenuCategory category;

    public MenuCategory$$Parcelable(gr.bribenor.com.clickdelivery.api.model.MenuCategory category) {
        this.category = category;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(category, parcel, flags, new IdentityCollection());
    }

    /**
     * getKey gives -1 for an object not yet written through this map. In that case put assigns a
     * new key, which is written first, followed by all fields; otherwise only the key is written.
     * Example: a category whose mItems holds the same Item twice writes that item's fields once
     * and a lone key the second time.
     */
    public static void write(gr.bribenor.com.clickdelivery.api.model.MenuCategory image, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(image);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(image));
                // Lists carry a count prefix: -1 stands for null and 0 for empty, so read can
                // restore the difference.
                if (image.mTags == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(image.mTags.size());
                    for (String mTag : image.mTags) {
                        parcel.writeString(mTag);
                    }
                }
                if (image.mItems == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(image.mItems.size());
                    for (gr.bribenor.com.clickdelivery.api.model.MenuCategory.Item mItem : image.mItems) {
                        gr.bribenor.com.clickdelivery.api.model.MenuCategory$Item$$Parcelable.write(mItem, parcel, flags, identityMap);
                    }
                }
                // These four fields must stay after the items and in this order, because read
                // takes values by position with no field names.
                parcel.writeString(image.mCode);
                parcel.writeString(image.mName);
                parcel.writeString(image.mDescription);
                parcel.writeInt(image.mOrder);
        }
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.MenuCategory getParcel() {
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MenuCategory$$Parcelable> CREATOR = new Creator<MenuCategory$$Parcelable>() {
        @Override
        public MenuCategory$$Parcelable createFromParcel(Parcel parcel) {
            return new MenuCategory$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MenuCategory$$Parcelable[] newArray(int size) {
            return new MenuCategory$$Parcelable[size];
        }
    };

    public static gr.bribenor.com.clickdelivery.api.model.MenuCategory read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key already in the map means the object was read earlier in this parcel and is
        // returned as is. If the map still reports that key as reserved, the object is referenced
        // while its own fields are being read, and a ParcelerRuntimeException stops
        // deserialization.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (gr.bribenor.com.clickdelivery.api.model.MenuCategory) identityMap.get(identity);
            }
        } else {
            // The new instance is registered under a reserved key before its fields are read, so
            // nested reads sharing identityMap can find it.
            int key = identityMap.reserve();
            gr.bribenor.com.clickdelivery.api.model.MenuCategory item = new gr.bribenor.com.clickdelivery.api.model.MenuCategory();
            identityMap.put(key, item);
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
            List<gr.bribenor.com.clickdelivery.api.model.MenuCategory.Item> items;
            int items$$1 = parcel.readInt();
            if (items$$1 < 0) {
                items = null;
            } else {
                items = new ArrayList<gr.bribenor.com.clickdelivery.api.model.MenuCategory.Item>(items$$1);
                for (int items$$2 = 0; items$$2 < items$$1; items$$2++) {
                    // Nested items consume their bytes from the current parcel position and share
                    // the identity map, so a repeated item comes back as one instance.
                    gr.bribenor.com.clickdelivery.api.model.MenuCategory.Item items$$3 = gr.bribenor.com.clickdelivery.api.model.MenuCategory$Item$$Parcelable.read(parcel, identityMap);
                    items.add(items$$3);
                }
            }
            item.mItems = items;
            item.mCode = parcel.readString();
            item.mName = parcel.readString();
            item.mDescription = parcel.readString();
            item.mOrder = parcel.readInt();
            // Also registers the finished category under the key read from the parcel, so any
            // later occurrence of that key returns this instance.
            identityMap.put(identity, item);
            return item;
        }
    }

}
