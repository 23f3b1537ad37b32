/*
 * Moves a Cuisine.Restaurant through an Android Parcel. writeToParcel and CREATOR start a fresh
 * IdentityCollection, while the static write and read are also called by Cuisine$$Parcelable with
 * that class's shared map. Fields go out as id, name, logo, slug and the chain flag, and read must
 * take them back in the same order.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Cuisine$Restaurant$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.Cuisine.Restaurant> {

  private gr.bribenor.com.clickdelivery.api.model.Cuisine.Restaurant restaurant;

  public Cuisine$Restaurant$$Parcelable(gr.bribenor.com.clickdelivery.api.model.Cuisine.Restaurant restaurant) {
    this.restaurant = restaurant;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(restaurant, parcel, flags, new IdentityCollection());
  }

  /**
   * Writes only the existing identity int for an instance already in identityMap. Otherwise it
   * writes a new identity followed by the five fields.
   */
  public static void write(gr.bribenor.com.clickdelivery.api.model.Cuisine.Restaurant restaurant, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(restaurant);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(restaurant));
      parcel.writeLong(restaurant.mId);
      parcel.writeString(restaurant.mName);
      parcel.writeString(restaurant.mLogo);
      parcel.writeString(restaurant.mSlug);
      // The boolean is stored as an int: 1 for true, 0 for false.
      parcel.writeInt(restaurant.mIsChain ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.Cuisine.Restaurant getParcel() {
    return restaurant;
  }

  /**
   * A known identity returns the stored Restaurant, and a reserved-but-empty one throws. Otherwise
   * a new Restaurant is read field by field and registered under the identity from the parcel.
   */
  public static gr.bribenor.com.clickdelivery.api.model.Cuisine.Restaurant read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)){
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      else {
        return (gr.bribenor.com.clickdelivery.api.model.Cuisine.Restaurant) identityMap.get(identity);
      }
    } else {
      // The fresh instance is placed in a reserved slot before its fields are read, the same
      // ordering the other readers use.
      int id = identityMap.reserve();
      gr.bribenor.com.clickdelivery.api.model.Cuisine.Restaurant restaurant = new gr.bribenor.com.clickdelivery.api.model.Cuisine.Restaurant();
      identityMap.put(id, restaurant);
      restaurant.mId = parcel.readLong();
      restaurant.mName = parcel.readString();
      restaurant.mLogo = parcel.readString();
      restaurant.mSlug = parcel.readString();
      // Only 1 reads as true; 0 or any other value reads as false.
      restaurant.mIsChain = parcel.readInt() == 1;
      identityMap.put(identity, restaurant);
      return restaurant;
    }
  }

  public static final Parcelable.Creator<Cuisine$Restaurant$$Parcelable> CREATOR = new Creator<Cuisine$Restaurant$$Parcelable>() {
    @Override
    public Cuisine$Restaurant$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level unparceling gets its own identity map.
      return new Cuisine$Restaurant$$Parcelable(read(parcel, new IdentityCollection()));
    }
    @Override
    public Cuisine$Restaurant$$Parcelable[] newArray(int size) {
      return new Cuisine$Restaurant$$Parcelable[size];
    }
  };
}
