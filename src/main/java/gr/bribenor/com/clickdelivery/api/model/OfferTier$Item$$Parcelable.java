/*
 * Converts an OfferTier.Item to and from an Android Parcel through Parceler, following the same
 * identity scheme as the tier wrapper. OfferTier$$Parcelable calls the static write and read
 * directly for each list element and passes its own IdentityCollection. Standalone use via
 * writeToParcel or CREATOR starts a new collection. An item's record is its identity int, then
 * code, then name.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class OfferTier$Item$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.OfferTier.Item>
{

  /**
   * The wrapped Item returned by getParcel.
   */
  private gr.bribenor.com.clickdelivery.api.model.OfferTier.Item item$$0;

  public OfferTier$Item$$Parcelable(gr.bribenor.com.clickdelivery.api.model.OfferTier.Item item$$2) {
    item$$0 = item$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(item$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.OfferTier.Item item$$3, Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // -1 from getKey means the item is new to this parcel. Otherwise only its existing id is
    // written, so several tier entries pointing at one Item stay shared after reading.
    int identity$$0 = identityMap$$0.getKey(item$$3);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(item$$3));
      // Code is written before name; read takes the strings in that same order.
      parcel$$1.writeString(item$$3.mCode);
      parcel$$1.writeString(item$$3.mName);
    }
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.OfferTier.Item getParcel() {
    return item$$0;
  }

  public static final Parcelable.Creator<OfferTier$Item$$Parcelable> CREATOR = new Creator<OfferTier$Item$$Parcelable>() {
    @Override
    public OfferTier$Item$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new OfferTier$Item$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public OfferTier$Item$$Parcelable[] newArray(int size) {
      return new OfferTier$Item$$Parcelable[size];
    }
  };

  public static gr.bribenor.com.clickdelivery.api.model.OfferTier.Item read(Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    // An id seen earlier returns the existing Item. A still-reserved id means the Item is
    // mid-construction, and read throws.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (gr.bribenor.com.clickdelivery.api.model.OfferTier.Item) identityMap$$1.get(identity$$1);
    }
    // Reserves a slot and places the empty Item there first; the parcel's id is bound to it only
    // once both strings are set.
    int mId$$1 = identityMap$$1.reserve();
    gr.bribenor.com.clickdelivery.api.model.OfferTier.Item item$$1 = new gr.bribenor.com.clickdelivery.api.model.OfferTier.Item();
    identityMap$$1.put(mId$$1, item$$1);
    item$$1.mCode = parcel$$3.readString();
    item$$1.mName = parcel$$3.readString();
    identityMap$$1.put(identity$$1, item$$1);
    return item$$1;
  }
}
