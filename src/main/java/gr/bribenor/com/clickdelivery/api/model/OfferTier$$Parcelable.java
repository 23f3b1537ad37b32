/*
 * Converts an OfferTier and its list of items to and from an Android Parcel through the Parceler
 * library. writeToParcel and CREATOR each start a fresh IdentityCollection and then call the
 * static write and read methods. OfferTier$Item$$Parcelable's static methods get the same
 * collection, so an item referenced twice is written once and read back as one shared object. The
 * order in write must exactly match the order in read: identity, item count, items, offer line,
 * title, quantity.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class OfferTier$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.OfferTier>
{

  /**
   * The wrapped OfferTier, handed back unchanged by getParcel.
   */
  private gr.bribenor.com.clickdelivery.api.model.OfferTier offerTier$$0;

  public OfferTier$$Parcelable(gr.bribenor.com.clickdelivery.api.model.OfferTier offerTier$$2) {
    offerTier$$0 = offerTier$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new IdentityCollection per top-level write means identities are numbered afresh for each
    // parcel.
    write(offerTier$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.OfferTier offerTier$$3, Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // getKey gives -1 for an instance not yet written into this parcel. For a repeat, only its id
    // is written, so a second reference costs a single int.
    int identity$$0 = identityMap$$0.getKey(offerTier$$3);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put records the instance and returns its new id. The id goes out before the fields so read
      // can file the rebuilt object under it.
      parcel$$1.writeInt(identityMap$$0.put(offerTier$$3));
      if (offerTier$$3.mItems == null) {
        // -1 marks a null list, kept apart from 0 for an empty one; read maps any negative count
        // back to null.
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(offerTier$$3.mItems.size());
        for (gr.bribenor.com.clickdelivery.api.model.OfferTier.Item item$$1 : offerTier$$3.mItems) {
          // Each item is written inline with the same identity map, so its bytes sit between the
          // count and mOfferLine.
          gr.bribenor.com.clickdelivery.api.model.OfferTier$Item$$Parcelable.write(item$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      parcel$$1.writeLong(offerTier$$3.mOfferLine);
      parcel$$1.writeString(offerTier$$3.mTitle);
      parcel$$1.writeInt(offerTier$$3.mQuantity);
    }
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.OfferTier getParcel() {
    return offerTier$$0;
  }

  public static final Parcelable.Creator<OfferTier$$Parcelable> CREATOR = new Creator<OfferTier$$Parcelable>() {
    @Override
    public OfferTier$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new OfferTier$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public OfferTier$$Parcelable[] newArray(int size) {
      return new OfferTier$$Parcelable[size];
    }
  };

  public static gr.bribenor.com.clickdelivery.api.model.OfferTier read(Parcel parcel$$4, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$4.readInt();
    // An id already in the map yields the earlier instance. If that id is only reserved, the
    // object is still being built, and read throws instead of returning it.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (gr.bribenor.com.clickdelivery.api.model.OfferTier) identityMap$$1.get(identity$$1);
    }
    // The empty OfferTier is put into a reserved slot before any field is read. It is filed under
    // the parcel's own id only after every field is set.
    int mId$$1 = identityMap$$1.reserve();
    gr.bribenor.com.clickdelivery.api.model.OfferTier offerTier$$1 = new gr.bribenor.com.clickdelivery.api.model.OfferTier();
    identityMap$$1.put(mId$$1, offerTier$$1);
    java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.OfferTier.Item> mItems$$0;
    int size$$0 = parcel$$4.readInt();
    if (size$$0 < 0) {
      mItems$$0 = null;
    } else {
      // The list is presized to the stored count, e.g. 3 gives capacity 3, and filled by reading
      // that many items in sequence.
      mItems$$0 = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.OfferTier.Item>(size$$0);
      for (int index$$0 = 0; index$$0 < size$$0; index$$0++) {
        mItems$$0.add(gr.bribenor.com.clickdelivery.api.model.OfferTier$Item$$Parcelable.read(parcel$$4, identityMap$$1));
      }
    }
    offerTier$$1.mItems = mItems$$0;
    // Scalar fields follow the items in the same order write used; reading them in any other order
    // would misassign every later value.
    offerTier$$1.mOfferLine = parcel$$4.readLong();
    offerTier$$1.mTitle = parcel$$4.readString();
    offerTier$$1.mQuantity = parcel$$4.readInt();
    identityMap$$1.put(identity$$1, offerTier$$1);
    return offerTier$$1;
  }
}
