/*
 * Flattens a MenuItemTierOption into an Android Parcel and rebuilds it from one. writeToParcel and
 * CREATOR.createFromParcel each start a fresh IdentityCollection, and write and read pass that
 * collection down to MenuItemTierOption$Dependency$$Parcelable. As a result, an object reached
 * twice in one graph is written once and read back as a single instance. write and read must
 * handle the fields in the same order and with the same types, because a field added to only one
 * side shifts every later read.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for MenuItemTierOption.
 */
public class MenuItemTierOption$$Parcelable
    implements Parcelable, ParcelWrapper<MenuItemTierOption>
{

    private MenuItemTierOption menuItemTierOption;

    public MenuItemTierOption$$Parcelable(MenuItemTierOption menuItemTierOption) {
        this.menuItemTierOption = menuItemTierOption;
    }

    @Override
    public int describeContents() {
        // The content holds no file descriptors or other special objects, so the flag mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(menuItemTierOption, parcel, flags, new IdentityCollection());
    }

    public static void write(MenuItemTierOption menuItemTierOption, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an object not yet in this collection; any other value means it was
        // already written earlier in this parcel.
        int identity = identityMap.getKey(menuItemTierOption);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the option and returns its new identity, which is written first so
            // read can register the object before its fields follow.
            parcel.writeInt(identityMap.put(menuItemTierOption));
            parcel.writeString(menuItemTierOption.mCode);
            parcel.writeString(menuItemTierOption.mName);
            parcel.writeDouble(menuItemTierOption.mPrice);
            // Booleans go as the ints 1 or 0; read treats only 1 as true.
            parcel.writeInt(menuItemTierOption.mSelected ? 1 : 0);
            parcel.writeInt(menuItemTierOption.mShortage ? 1 : 0);
            if (menuItemTierOption.mDependencies == null) {
                // -1 marks a null list and keeps it apart from an empty list, which writes size 0
                // and reads back as an empty ArrayList.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(menuItemTierOption.mDependencies.size());
                for (MenuItemTierOption.Dependency value : menuItemTierOption.mDependencies) {
                    MenuItemTierOption$Dependency$$Parcelable.write(value, parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public MenuItemTierOption getParcel() {
        return menuItemTierOption;
    }

    public static MenuItemTierOption read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A known identity that is still only reserved means the option is referenced
                // while it is being built, so reading stops with an exception and returns no
                // half-built object.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (MenuItemTierOption) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        MenuItemTierOption menuItemTierOption = new MenuItemTierOption();
        identityMap.put(reservation, menuItemTierOption);
        menuItemTierOption.mCode = parcel.readString();
        menuItemTierOption.mName = parcel.readString();
        menuItemTierOption.mPrice = parcel.readDouble();
        menuItemTierOption.mSelected = parcel.readInt() == 1;
        menuItemTierOption.mShortage = parcel.readInt() == 1;
        int dependenciesSize = parcel.readInt();
        if (dependenciesSize < 0) {
            menuItemTierOption.mDependencies = null;
        } else {
            java.util.List<MenuItemTierOption.Dependency> dependencies = new java.util.ArrayList<MenuItemTierOption.Dependency>(dependenciesSize);
            for (int i = 0; i < dependenciesSize; i++) {
                dependencies.add(MenuItemTierOption$Dependency$$Parcelable.read(parcel, identityMap));
            }
            menuItemTierOption.mDependencies = dependencies;
        }
        // Stores the finished option under the identity the writer used, which any later
        // back-reference in this parcel will carry.
        identityMap.put(identity, menuItemTierOption);
        return menuItemTierOption;
    }

    public static final Creator<MenuItemTierOption$$Parcelable> CREATOR = new Creator<MenuItemTierOption$$Parcelable>() {

        @Override
        public MenuItemTierOption$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new MenuItemTierOption$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MenuItemTierOption$$Parcelable[] newArray(int size) {
            return new MenuItemTierOption$$Parcelable[size];
        }
    };
}
