/*
 * Writes a City into an Android Parcel as an identity number, the area count and each area, then
 * the name, and reads it back in that order. Unlike the constructor-based readers, read first
 * creates an empty City with its no-argument constructor. It registers that City under the
 * reservation before reading the nested areas, so a nested reference back to this city resolves to
 * the partly filled instance instead of throwing. The IdentityCollection is shared with
 * Area$$Parcelable across the whole pass.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

public class City$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.City>
{

  private gr.bribenor.com.clickdelivery.api.model.City city;

  public City$$Parcelable(gr.bribenor.com.clickdelivery.api.model.City city) {
    this.city = city;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(city, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.City city, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
    // A city already written in this pass gets only its earlier identity number.
    int identity = identityMap .getKey( city);
    if (identity != -1) {
      parcel .writeInt(identity);
    } else {
      int newIdentity = identityMap .put( city);
      parcel .writeInt(newIdentity);
      if (city .mAreas == null) {
        // -1 stands for a null area list, letting read restore null rather than an empty list.
        parcel .writeInt(-1);
      } else {
        parcel .writeInt(city .mAreas .size());
        for (gr.bribenor.com.clickdelivery.api.model.Area area : city .mAreas) {
          gr.bribenor.com.clickdelivery.api.model.Area$$Parcelable.write(area, parcel, flags, identityMap);
        }
      }
      parcel .writeString(city .mName);
    }
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.City getParcel() {
    return city;
  }

  public static gr.bribenor.com.clickdelivery.api.model.City read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int id = parcel .readInt();
    if (identityMap .containsKey( id )) {
      if (identityMap .isReserved( id )) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((gr.bribenor.com.clickdelivery.api.model.City) identityMap .get(id));
    } else {
      int reservation = identityMap .reserve();
      gr.bribenor.com.clickdelivery.api.model.City city = new gr.bribenor.com.clickdelivery.api.model.City();
      // Registering before the areas are read is what lets back-references find this instance; its
      // fields are still null at that point.
      identityMap .put(reservation, city);
      java.util.List<gr.bribenor.com.clickdelivery.api.model.Area> areas;
      int size = parcel .readInt();
      if (size < 0) {
        areas = null;
      } else {
        areas = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.Area>(size);
        for (int i = 0; i < size; i++) {
          gr.bribenor.com.clickdelivery.api.model.Area area = gr.bribenor.com.clickdelivery.api.model.Area$$Parcelable.read(parcel, identityMap);
          areas .add(area);
        }
      }
      // Fields are assigned directly, so their read order must mirror write: areas first, then
      // name.
      city .mAreas = areas;
      city .mName = parcel .readString();
      // The written id is also mapped, so later references by that number find this city.
      identityMap .put(id, city);
      return city;
    }
  }

  public static final android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.City$$Parcelable> CREATOR = new android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.City$$Parcelable>() {
    @Override
    public gr.bribenor.com.clickdelivery.api.model.City$$Parcelable createFromParcel(android.os.Parcel parcel) {
      // Each top-level read starts with an empty identity collection.
      return new gr.bribenor.com.clickdelivery.api.model.City$$Parcelable(gr.bribenor.com.clickdelivery.api.model.City$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.City$$Parcelable[] newArray(int size) {
      return new gr.bribenor.com.clickdelivery.api.model.City$$Parcelable[size];
    }
  };
}
