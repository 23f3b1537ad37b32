/*
 * Wraps a Menu for an Android Parcel. Its only field, the category list, is written as a length
 * prefix followed by one MenuCategory$$Parcelable record per element, all sharing the same
 * identity map. read rebuilds the list in the same order. writeToParcel and CREATOR each begin
 * with a new IdentityCollection.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Menu$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.Menu> {

  private gr.bribenor.com.clickdelivery.api.model.Menu menu$$0;

  public Menu$$Parcelable(gr.bribenor.com.clickdelivery.api.model.Menu menu$$2) {
    menu$$0 = menu$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(menu$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * An instance already in identityMap is written only as its identity int. Otherwise a new
   * identity is written, then the category list.
   */
  public static void write(gr.bribenor.com.clickdelivery.api.model.Menu menu$$1, Parcel parcel$$1, final int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(menu$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      int identity$$1 = identityMap$$0.put(menu$$1);
      parcel$$1.writeInt(identity$$1);
      // Null categories are written as -1, and an empty list as 0.
      if (menu$$1.mCategories == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(menu$$1.mCategories.size());
        // Each category goes to MenuCategory$$Parcelable.write with the same identityMap, so
        // identity numbers stay consistent across the whole menu.
        for (gr.bribenor.com.clickdelivery.api.model.MenuCategory menuCategory : menu$$1.mCategories) {
          MenuCategory$$Parcelable.write(menuCategory, parcel$$1, flags$$0, identityMap$$0);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.Menu getParcel() {
    return menu$$0;
  }

  /**
   * A known identity returns the stored Menu, and a reserved-but-empty one throws. Otherwise a new
   * Menu is built and its categories are read.
   */
  public static gr.bribenor.com.clickdelivery.api.model.Menu read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$2 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$2)) {
      if (identityMap$$1.isReserved(identity$$2)){
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      else {
        return (gr.bribenor.com.clickdelivery.api.model.Menu) identityMap$$1.get(identity$$2);
      }
    } else {
      // The Menu is registered before its categories are read, so a nested record referring back
      // to it can be looked up.
      int localPositionId$$0 = identityMap$$1.reserve();
      gr.bribenor.com.clickdelivery.api.model.Menu menu$$3 = new gr.bribenor.com.clickdelivery.api.model.Menu();
      identityMap$$1.put(localPositionId$$0, menu$$3);
      int int$$0 = parcel$$2.readInt();
      java.util.List<gr.bribenor.com.clickdelivery.api.model.MenuCategory> list$$0;
      // A negative count gives a null list. For example, 4 is followed by four category records
      // read in order.
      if (int$$0 < 0) {
        list$$0 = null;
      } else {
        list$$0 = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.MenuCategory>(int$$0);
        for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
          list$$0.add(MenuCategory$$Parcelable.read(parcel$$2, identityMap$$1));
        }
      }
      menu$$3.mCategories = list$$0;
      // The Menu is also recorded under the identity number from the parcel.
      identityMap$$1.put(identity$$2, menu$$3);
      return menu$$3;
    }
  }

  public static final Parcelable.Creator<Menu$$Parcelable> CREATOR = new Creator<Menu$$Parcelable>() {
    @Override
    public Menu$$Parcelable createFromParcel(Parcel parcel$$3) {
      // A new identity map for each top-level unparceling.
      return new Menu$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
    @Override
    public Menu$$Parcelable[] newArray(int size) {
      return new Menu$$Parcelable[size];
    }
  };
}
