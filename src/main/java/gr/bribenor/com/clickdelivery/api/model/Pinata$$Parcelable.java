/*
 * Converts a Pinata, with its tier and offer lists, to and from an Android Parcel through
 * Parceler. writeToParcel and CREATOR start a fresh IdentityCollection. The static write and read
 * pass it on to PinataTier$$Parcelable and PinataOffer$$Parcelable, so objects shared across the
 * graph are written once and come back shared. The record order is identity, actual remaining
 * time, tiers, offers, id, has-offers flag and remaining time, and read must follow it exactly.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Pinata$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.Pinata>
{

  private gr.bribenor.com.clickdelivery.api.model.Pinata pinata$$0;

  public Pinata$$Parcelable(gr.bribenor.com.clickdelivery.api.model.Pinata pinata$$2) {
    pinata$$0 = pinata$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new identity map for each top-level write keeps ids local to this parcel.
    write(pinata$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.Pinata pinata$$3, Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // A Pinata already written into this parcel is emitted as its id only. A new one gets an id
    // from put, and its fields follow.
    int identity$$0 = identityMap$$0.getKey(pinata$$3);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(pinata$$3));
      parcel$$1.writeLong(pinata$$3.mActualRemainingTime);
      if (pinata$$3.mTiers == null) {
        // -1 stands for a null tier list, distinguishing it from an empty list written as 0.
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(pinata$$3.mTiers.size());
        for (gr.bribenor.com.clickdelivery.api.model.PinataTier pinataTier$$1 : pinata$$3.mTiers) {
          // Each tier is written inline with the same identity map, so its bytes lie between the
          // tier count and the offer count.
          gr.bribenor.com.clickdelivery.api.model.PinataTier$$Parcelable.write(pinataTier$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      if (pinata$$3.mOffers == null) {
        // The offer list uses the same -1 null marker as the tiers.
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(pinata$$3.mOffers.size());
        for (gr.bribenor.com.clickdelivery.api.model.PinataOffer pinataOffer$$1 : pinata$$3.mOffers) {
          gr.bribenor.com.clickdelivery.api.model.PinataOffer$$Parcelable.write(pinataOffer$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      parcel$$1.writeLong(pinata$$3.mId);
      // The flag is stored as 1 or 0 and restored by comparing with 1.
      parcel$$1.writeInt(pinata$$3.mHasOffers ? 1 : 0);
      parcel$$1.writeLong(pinata$$3.mRemainingTime);
    }
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.Pinata getParcel() {
    return pinata$$0;
  }

  public static final Parcelable.Creator<Pinata$$Parcelable> CREATOR = new Creator<Pinata$$Parcelable>() {
    @Override
    public Pinata$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new Pinata$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public Pinata$$Parcelable[] newArray(int size) {
      return new Pinata$$Parcelable[size];
    }
  };

  public static gr.bribenor.com.clickdelivery.api.model.Pinata read(Parcel parcel$$4, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$4.readInt();
    // An id read before returns that instance, unless the id is still reserved, which means a loop
    // and makes read throw.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (gr.bribenor.com.clickdelivery.api.model.Pinata) identityMap$$1.get(identity$$1);
    }
    // The empty Pinata sits in a reserved slot before the nested tier and offer reads run. It is
    // bound to the parcel's id only at the end.
    int mId$$1 = identityMap$$1.reserve();
    gr.bribenor.com.clickdelivery.api.model.Pinata pinata$$1 = new gr.bribenor.com.clickdelivery.api.model.Pinata();
    identityMap$$1.put(mId$$1, pinata$$1);
    pinata$$1.mActualRemainingTime = parcel$$4.readLong();
    java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.PinataTier> mTiers$$0;
    // A negative count restores null, and any other count is read as that many tiers. For example,
    // a count of 2 means two PinataTier records follow.
    int size$$0 = parcel$$4.readInt();
    if (size$$0 < 0) {
      mTiers$$0 = null;
    } else {
      mTiers$$0 = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.PinataTier>(size$$0);
      for (int index$$0 = 0; index$$0 < size$$0; index$$0++) {
        mTiers$$0.add(gr.bribenor.com.clickdelivery.api.model.PinataTier$$Parcelable.read(parcel$$4, identityMap$$1));
      }
    }
    // Both lists are rebuilt as ArrayList, whatever List type was set before writing.
    pinata$$1.mTiers = mTiers$$0;
    java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.PinataOffer> mOffers$$0;
    // This offer count only lines up if every tier read above consumed exactly the bytes its
    // writer produced.
    int size$$1 = parcel$$4.readInt();
    if (size$$1 < 0) {
      mOffers$$0 = null;
    } else {
      mOffers$$0 = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.PinataOffer>(size$$1);
      for (int index$$1 = 0; index$$1 < size$$1; index$$1++) {
        mOffers$$0.add(gr.bribenor.com.clickdelivery.api.model.PinataOffer$$Parcelable.read(parcel$$4, identityMap$$1));
      }
    }
    pinata$$1.mOffers = mOffers$$0;
    pinata$$1.mId = parcel$$4.readLong();
    pinata$$1.mHasOffers = parcel$$4.readInt() == 1;
    pinata$$1.mRemainingTime = parcel$$4.readLong();
    identityMap$$1.put(identity$$1, pinata$$1);
    return pinata$$1;
  }
}
