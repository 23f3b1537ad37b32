/*
 * Wraps a Cuisine so it can travel in an Android Parcel. writeToParcel and CREATOR each start a
 * fresh IdentityCollection and hand off to the static write and read, which stream the fields in
 * one fixed order. The restaurants list is passed element by element to
 * Cuisine$Restaurant$$Parcelable with the same identity map, so a Restaurant object that appears
 * twice is written in full once and afterwards only as its identity number. read must consume
 * values in exactly the order write produced them, or every later field is misread.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Cuisine$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.Cuisine> {

  /**
   * The wrapped instance: writeToParcel serialises it and getParcel hands it back after
   * unparceling.
   */
  private gr.bribenor.com.clickdelivery.api.model.Cuisine cuisine$$0;

  public Cuisine$$Parcelable(gr.bribenor.com.clickdelivery.api.model.Cuisine cuisine$$2) {
    cuisine$$0 = cuisine$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(cuisine$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * If identityMap already holds this exact instance, only its identity int is written. Otherwise
   * a new identity is taken and written first, followed by key, a length-prefixed restaurant list,
   * name, description, cover and rank.
   */
  public static void write(gr.bribenor.com.clickdelivery.api.model.Cuisine cuisine$$1, Parcel parcel$$1, final int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(cuisine$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      int identity$$1 = identityMap$$0.put(cuisine$$1);
      parcel$$1.writeInt(identity$$1);
      parcel$$1.writeString(cuisine$$1.mKey);
      // A null list is written as length -1 so read can give back null rather than an empty list;
      // an empty list writes 0.
      if (cuisine$$1.mRestaurants == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(cuisine$$1.mRestaurants.size());
        // Each restaurant shares identityMap, so one Restaurant object held twice yields a full
        // record the first time and a bare identity int the second.
        for (gr.bribenor.com.clickdelivery.api.model.Cuisine.Restaurant restaurant : cuisine$$1.mRestaurants) {
          Cuisine$Restaurant$$Parcelable.write(restaurant, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      parcel$$1.writeString(cuisine$$1.mName);
      parcel$$1.writeString(cuisine$$1.mDescription);
      parcel$$1.writeString(cuisine$$1.mCover);
      parcel$$1.writeString(cuisine$$1.mRank);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.Cuisine getParcel() {
    return cuisine$$0;
  }

  /**
   * The leading int picks the case. A known identity returns the instance already built, a
   * reserved one that was never filled throws, and an unseen one builds a new Cuisine from the
   * fields that follow.
   */
  public static gr.bribenor.com.clickdelivery.api.model.Cuisine read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$2 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$2)) {
      if (identityMap$$1.isReserved(identity$$2)){
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      else {
        return (gr.bribenor.com.clickdelivery.api.model.Cuisine) identityMap$$1.get(identity$$2);
      }
    } else {
      // The new Cuisine is stored in the reserved slot before any field is read, so a nested
      // record that points back to it can be looked up while the restaurant loop runs.
      int localPositionId$$0 = identityMap$$1.reserve();
      gr.bribenor.com.clickdelivery.api.model.Cuisine cuisine$$3 = new gr.bribenor.com.clickdelivery.api.model.Cuisine();
      identityMap$$1.put(localPositionId$$0, cuisine$$3);
      cuisine$$3.mKey = parcel$$2.readString();
      int int$$0 = parcel$$2.readInt();
      java.util.List<gr.bribenor.com.clickdelivery.api.model.Cuisine.Restaurant> list$$0;
      // Any negative count means null. For example, a cuisine with 2 restaurants was written as 2
      // followed by two restaurant records, and the loop reads them back in that order.
      if (int$$0 < 0) {
        list$$0 = null;
      } else {
        list$$0 = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.Cuisine.Restaurant>(int$$0);
        for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
          list$$0.add(Cuisine$Restaurant$$Parcelable.read(parcel$$2, identityMap$$1));
        }
      }
      cuisine$$3.mRestaurants = list$$0;
      cuisine$$3.mName = parcel$$2.readString();
      cuisine$$3.mDescription = parcel$$2.readString();
      cuisine$$3.mCover = parcel$$2.readString();
      cuisine$$3.mRank = parcel$$2.readString();
      // The instance is also recorded under the identity number taken from the parcel, because
      // later back-references in the same stream use that number.
      identityMap$$1.put(identity$$2, cuisine$$3);
      return cuisine$$3;
    }
  }

  public static final Parcelable.Creator<Cuisine$$Parcelable> CREATOR = new Creator<Cuisine$$Parcelable>() {
    @Override
    public Cuisine$$Parcelable createFromParcel(Parcel parcel$$3) {
      // A new identity map per call keeps identity numbers local to one unparceling.
      return new Cuisine$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
    @Override
    public Cuisine$$Parcelable[] newArray(int size) {
      return new Cuisine$$Parcelable[size];
    }
  };
}
