/*
 * Writes a MenuItemTierOption.Dependency to an Android Parcel as its identity, code, enabled flag
 * and price, and reads it back in that same order. MenuItemTierOption$$Parcelable calls write and
 * read directly and passes in the option's IdentityCollection, so a dependency object shared by
 * several options is sent once and comes back as one instance. When a dependency is parcelled on
 * its own, writeToParcel and CREATOR each start with a fresh collection.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for MenuItemTierOption.Dependency.
 */
public class MenuItemTierOption$Dependency$$Parcelable
    implements Parcelable, ParcelWrapper<MenuItemTierOption.Dependency>
{

    private MenuItemTierOption.Dependency dependency;

    public MenuItemTierOption$Dependency$$Parcelable(MenuItemTierOption.Dependency dependency) {
        this.dependency = dependency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(dependency, parcel, flags, new IdentityCollection());
    }

    public static void write(MenuItemTierOption.Dependency dependency, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this dependency has not yet been written in this collection; any other value is
        // its earlier identity.
        int identity = identityMap.getKey(dependency);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(dependency));
            parcel.writeString(dependency.mCode);
            // mEnabled is sent as the int 1 or 0 and reads back as true only for 1.
            parcel.writeInt(dependency.mEnabled ? 1 : 0);
            // The price comes after the flag, so read must take the double third; swapping the two
            // on one side would mix up the bytes.
            parcel.writeDouble(dependency.mPrice);
        }
    }

    @Override
    public MenuItemTierOption.Dependency getParcel() {
        return dependency;
    }

    public static MenuItemTierOption.Dependency read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // An identity that is reserved but not yet filled in means a loop through this object
            // while it is being built, and an exception ends the read.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (MenuItemTierOption.Dependency) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        MenuItemTierOption.Dependency dependency = new MenuItemTierOption.Dependency();
        identityMap.put(reservation, dependency);
        dependency.mCode = parcel.readString();
        dependency.mEnabled = parcel.readInt() == 1;
        dependency.mPrice = parcel.readDouble();
        // Final registration under the written identity, so a later repeat of it in the same
        // parcel resolves to this object.
        identityMap.put(identity, dependency);
        return dependency;
    }

    public static final Creator<MenuItemTierOption$Dependency$$Parcelable> CREATOR = new Creator<MenuItemTierOption$Dependency$$Parcelable>() {

        @Override
        public MenuItemTierOption$Dependency$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new MenuItemTierOption$Dependency$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MenuItemTierOption$Dependency$$Parcelable[] newArray(int size) {
            return new MenuItemTierOption$Dependency$$Parcelable[size];
        }
    };
}
