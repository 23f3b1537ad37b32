/*
 * Writes a MenuItemTier into an android.os.Parcel and reads it back field by field, in one fixed
 * order that write and read must both follow. An IdentityCollection, shared with the nested
 * MenuItemTierOption$$Parcelable calls, gives every instance an id. An object met twice is
 * therefore written once and restored as one shared instance. Strings and the enum may be null;
 * the three int counters always hold a value.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for MenuItemTier. The type is stored by constant name.
 */
public class MenuItemTier$$Parcelable
    implements Parcelable, ParcelWrapper<MenuItemTier>
{

    private MenuItemTier menuItemTier;

    public MenuItemTier$$Parcelable(MenuItemTier menuItemTier) {
        this.menuItemTier = menuItemTier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(menuItemTier, parcel, flags, new IdentityCollection());
    }

    public static void write(MenuItemTier menuItemTier, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 when this tier is new to the parcel; otherwise only its earlier id is written.
        int identity = identityMap.getKey(menuItemTier);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(menuItemTier));
            parcel.writeString(menuItemTier.mCode);
            parcel.writeString(menuItemTier.mName);
            // A null type is written as a null string and read back as null rather than passed to
            // Enum.valueOf.
            parcel.writeString(menuItemTier.mType == null ? null : menuItemTier.mType.name());
            // Plain ints with no null flag, read back in this same order.
            parcel.writeInt(menuItemTier.mMaximumSelections);
            parcel.writeInt(menuItemTier.mFreeOptions);
            parcel.writeInt(menuItemTier.mOrder);
            // Each list goes out as its size and then its items, with -1 for a null list; a tier
            // with dependent options "a" and "b" writes 2, "a", "b".
            if (menuItemTier.mDependentOptions == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(menuItemTier.mDependentOptions.size());
                for (String value : menuItemTier.mDependentOptions) {
                    parcel.writeString(value);
                }
            }
            if (menuItemTier.mOptions == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(menuItemTier.mOptions.size());
                for (MenuItemTierOption value : menuItemTier.mOptions) {
                    // Shares identityMap, so an option that appears in several tiers of one parcel
                    // is written in full only once.
                    MenuItemTierOption$$Parcelable.write(value, parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public MenuItemTier getParcel() {
        return menuItemTier;
    }

    public static MenuItemTier read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An id already in the map was read earlier in this parcel, so that instance is returned
        // as it is.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (MenuItemTier) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        MenuItemTier menuItemTier = new MenuItemTier();
        identityMap.put(reservation, menuItemTier);
        menuItemTier.mCode = parcel.readString();
        menuItemTier.mName = parcel.readString();
        String typeName = parcel.readString();
        // Enum.valueOf throws IllegalArgumentException if the name matches no Type constant.
        menuItemTier.mType = typeName == null ? null : Enum.valueOf(MenuItemTier.Type.class, typeName);
        menuItemTier.mMaximumSelections = parcel.readInt();
        menuItemTier.mFreeOptions = parcel.readInt();
        menuItemTier.mOrder = parcel.readInt();
        int dependentOptionsSize = parcel.readInt();
        // Negative means the writer had a null list; 0 gives an empty list, kept distinct from
        // null.
        if (dependentOptionsSize < 0) {
            menuItemTier.mDependentOptions = null;
        } else {
            java.util.List<String> dependentOptions = new java.util.ArrayList<String>(dependentOptionsSize);
            for (int i = 0; i < dependentOptionsSize; i++) {
                dependentOptions.add(parcel.readString());
            }
            menuItemTier.mDependentOptions = dependentOptions;
        }
        int optionsSize = parcel.readInt();
        if (optionsSize < 0) {
            menuItemTier.mOptions = null;
        } else {
            java.util.ArrayList<MenuItemTierOption> options = new java.util.ArrayList<MenuItemTierOption>(optionsSize);
            for (int i = 0; i < optionsSize; i++) {
                options.add(MenuItemTierOption$$Parcelable.read(parcel, identityMap));
            }
            menuItemTier.mOptions = options;
        }
        // Registered under the writer's id so that references later in the parcel resolve to this
        // tier.
        identityMap.put(identity, menuItemTier);
        return menuItemTier;
    }

    public static final Creator<MenuItemTier$$Parcelable> CREATOR = new Creator<MenuItemTier$$Parcelable>() {

        @Override
        public MenuItemTier$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // A fresh IdentityCollection per top-level read, as writeToParcel uses one per
            // top-level write.
            return new MenuItemTier$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MenuItemTier$$Parcelable[] newArray(int size) {
            return new MenuItemTier$$Parcelable[size];
        }
    };
}
