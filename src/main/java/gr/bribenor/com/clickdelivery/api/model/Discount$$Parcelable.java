/*
 * Wraps a Discount for an Android Parcel. writeToParcel and CREATOR start a fresh
 * IdentityCollection and call the static write and read, which stream amount, exclusions, mode,
 * minimum order value, id, title, logo, description and type in that fixed order. Primitives use
 * writeDouble and writeLong, the string list is length-prefixed, and the Mode enum travels as its
 * constant name. read mirrors write step for step, so a field added to one must be added to the
 * other at the same position.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Discount$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.Discount> {

  private gr.bribenor.com.clickdelivery.api.model.Discount discount$$0;

  public Discount$$Parcelable(gr.bribenor.com.clickdelivery.api.model.Discount discount$$2) {
    discount$$0 = discount$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(discount$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * For an instance already seen in identityMap, only its identity int is written. Otherwise a new
   * identity is written and the nine fields follow.
   */
  public static void write(gr.bribenor.com.clickdelivery.api.model.Discount discount$$1, Parcel parcel$$1, final int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(discount$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      int identity$$1 = identityMap$$0.put(discount$$1);
      parcel$$1.writeInt(identity$$1);
      parcel$$1.writeDouble(discount$$1.mAmount);
      // Null exclusions become length -1, and an empty list becomes 0; read uses this to tell null
      // apart from empty.
      if (discount$$1.mExclusions == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(discount$$1.mExclusions.size());
        for (java.lang.String string : discount$$1.mExclusions) {
          parcel$$1.writeString(string);
        }
      }
      // The mode is stored as its Java constant name, for example BUSINESS rather than the JSON
      // string business_discounts. A null mode writes a null string.
      gr.bribenor.com.clickdelivery.api.model.Discount.Mode mode$$0 = discount$$1.mMode;
      parcel$$1.writeString(mode$$0 == null ? null : mode$$0.name());
      parcel$$1.writeDouble(discount$$1.mMinimumOrderValue);
      parcel$$1.writeLong(discount$$1.mId);
      parcel$$1.writeString(discount$$1.mTitle);
      parcel$$1.writeString(discount$$1.mLogo);
      parcel$$1.writeString(discount$$1.mDescription);
      parcel$$1.writeString(discount$$1.mType);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.Discount getParcel() {
    return discount$$0;
  }

  /**
   * The leading identity decides the path. A known identity returns the stored Discount, a
   * reserved slot that was never filled throws, and an unseen identity builds a new Discount from
   * the stream.
   */
  public static gr.bribenor.com.clickdelivery.api.model.Discount read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$2 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$2)) {
      if (identityMap$$1.isReserved(identity$$2)){
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      else {
        return (gr.bribenor.com.clickdelivery.api.model.Discount) identityMap$$1.get(identity$$2);
      }
    } else {
      // The instance is registered in a reserved slot before its fields are read.
      int localPositionId$$0 = identityMap$$1.reserve();
      gr.bribenor.com.clickdelivery.api.model.Discount discount$$3 = new gr.bribenor.com.clickdelivery.api.model.Discount();
      identityMap$$1.put(localPositionId$$0, discount$$3);
      discount$$3.mAmount = parcel$$2.readDouble();
      int int$$0 = parcel$$2.readInt();
      java.util.ArrayList<java.lang.String> list$$0;
      // A negative count gives null. For example, 3 is followed by three strings that are read
      // into an ArrayList sized 3.
      if (int$$0 < 0) {
        list$$0 = null;
      } else {
        list$$0 = new java.util.ArrayList<java.lang.String>(int$$0);
        for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
          list$$0.add(parcel$$2.readString());
        }
      }
      discount$$3.mExclusions = list$$0;
      java.lang.String string$$0 = parcel$$2.readString();
      // Enum.valueOf throws IllegalArgumentException for a name that matches no Mode constant, so
      // a constant name must be the same when written and when read.
      discount$$3.mMode = string$$0 == null ? null : (gr.bribenor.com.clickdelivery.api.model.Discount.Mode) Enum.valueOf(gr.bribenor.com.clickdelivery.api.model.Discount.Mode.class, string$$0);
      discount$$3.mMinimumOrderValue = parcel$$2.readDouble();
      discount$$3.mId = parcel$$2.readLong();
      discount$$3.mTitle = parcel$$2.readString();
      discount$$3.mLogo = parcel$$2.readString();
      discount$$3.mDescription = parcel$$2.readString();
      discount$$3.mType = parcel$$2.readString();
      // The instance is also filed under the stream's identity number for later back-references.
      identityMap$$1.put(identity$$2, discount$$3);
      return discount$$3;
    }
  }

  public static final Parcelable.Creator<Discount$$Parcelable> CREATOR = new Creator<Discount$$Parcelable>() {
    @Override
    public Discount$$Parcelable createFromParcel(Parcel parcel$$3) {
      // A new identity map for each top-level unparceling.
      return new Discount$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
    @Override
    public Discount$$Parcelable[] newArray(int size) {
      return new Discount$$Parcelable[size];
    }
  };
}
