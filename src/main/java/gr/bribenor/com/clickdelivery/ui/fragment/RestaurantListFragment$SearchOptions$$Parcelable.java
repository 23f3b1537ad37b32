/*
 * Writes a SearchOptions to an Android Parcel and reads it back, wrapping it as a Parcelable
 * through Parceler's ParcelWrapper. Write and read each share one IdentityCollection. The first
 * time an instance is met, a new id and all its fields are written. A later occurrence writes only
 * the id, so read can return the object it already built. Read must consume fields in exactly the
 * order write produces them: the filters map, the multi-filter map, the query, then the sort.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RestaurantListFragment$SearchOptions$$Parcelable implements Parcelable, ParcelWrapper<RestaurantListFragment.SearchOptions> {

  private RestaurantListFragment.SearchOptions searchOptions$$0;

  public static final Parcelable.Creator<RestaurantListFragment$SearchOptions$$Parcelable> CREATOR = new Creator<RestaurantListFragment$SearchOptions$$Parcelable>() {
    @Override
    public RestaurantListFragment$SearchOptions$$Parcelable createFromParcel(Parcel parcel) {
      return new RestaurantListFragment$SearchOptions$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public RestaurantListFragment$SearchOptions$$Parcelable[] newArray(int size) {
      return new RestaurantListFragment$SearchOptions$$Parcelable[size];
    }
  };

  public RestaurantListFragment$SearchOptions$$Parcelable(RestaurantListFragment.SearchOptions searchOptions$$2) {
    searchOptions$$0 = searchOptions$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(searchOptions$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(RestaurantListFragment.SearchOptions searchOptions$$1, Parcel parcel, int flags, IdentityCollection identityCollection$$1) {
    // getKey returns -1 for an instance not yet written; any other value means only its id goes
    // into the parcel.
    int id = identityCollection$$1.getKey(searchOptions$$1);
    if (id != -1) {
      parcel.writeInt(id);
    } else {
      parcel.writeInt(identityCollection$$1.put(searchOptions$$1));
      if (searchOptions$$1.mSelectedFilters == null) {
        // A size of -1 marks a null map, kept apart from an empty map, which is written as size 0.
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(searchOptions$$1.mSelectedFilters.size());
        for (Map.Entry<String, Boolean> entry$$4 : searchOptions$$1.mSelectedFilters.entrySet()) {
          parcel.writeString(entry$$4.getKey());
          // Each Boolean value takes either one int, -1 for null, or two ints: a presence flag of
          // 1 and then 1 for true or 0 for false. For example, true is written as 1, 1 and false
          // as 1, 0.
          if (entry$$4.getValue() == null) {
            parcel.writeInt(-1);
          } else {
            parcel.writeInt(1);
            parcel.writeInt(entry$$4.getValue() ? 1 : 0);
          }
        }
      }
      if (searchOptions$$1.mSelectedMultiFilters == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(searchOptions$$1.mSelectedMultiFilters.size());
        for (Map.Entry<String, List<String>> entry$$5 : searchOptions$$1.mSelectedMultiFilters.entrySet()) {
          parcel.writeString(entry$$5.getKey());
          if (entry$$5.getValue() == null) {
            parcel.writeInt(-1);
          } else {
            // A list value is written as its size followed by that many strings; a null list is a
            // lone -1 with no strings after it.
            parcel.writeInt(entry$$5.getValue().size());
            for (String string$$1 : entry$$5.getValue()) {
              parcel.writeString(string$$1);
            }
          }
        }
      }
      parcel.writeString(searchOptions$$1.mSearchQuery);
      parcel.writeString(searchOptions$$1.mSort);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public RestaurantListFragment.SearchOptions getParcel() {
    return searchOptions$$0;
  }

  /**
   * The id is read first; an id already in the collection returns the existing instance without
   * consuming any more of the parcel.
   */
  public static RestaurantListFragment.SearchOptions read(Parcel parcel, IdentityCollection identityCollection$$3) {
    int id = parcel.readInt();
    if (identityCollection$$3.containsKey(id)) {
      // A reserved id means that instance is still being built further up the call stack, so this
      // read cannot resolve it.
      if (identityCollection$$3.isReserved(id)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (RestaurantListFragment.SearchOptions) identityCollection$$3.get(id);
    }
    RestaurantListFragment.SearchOptions searchOptions$$3 = new RestaurantListFragment.SearchOptions();
    // The new instance is registered under a reserved token before its fields are read, so a
    // nested reference met during the read finds it.
    int token$$1 = identityCollection$$3.reserve();
    identityCollection$$3.put(token$$1, searchOptions$$3);
    Map<String, Boolean> map$$0;
    int size$$2 = parcel.readInt();
    if (size$$2 < 0) {
      map$$0 = null;
    } else {
      map$$0 = new HashMap<String, Boolean>(MapsUtil.initialHashMapCapacity(size$$2));

      for (int i$$2 = 0; i$$2 < size$$2; i$$2++) {
        String key$$1 = parcel.readString();
        Boolean value$$3;
        // Mirrors write: a negative marker gives null, otherwise a second int is read and only the
        // value 1 becomes true.
        if (parcel.readInt() < 0) {
          value$$3 = null;
        } else {
          value$$3 = parcel.readInt() == 1;
        }
        map$$0.put(key$$1, value$$3);
      }
    }
    searchOptions$$3.mSelectedFilters = map$$0;
    Map<String, List<String>> map$$1;
    int size$$3 = parcel.readInt();
    if (size$$3 < 0) {
      map$$1 = null;
    } else {
      map$$1 = new HashMap<String, List<String>>(MapsUtil.initialHashMapCapacity(size$$3));

      for (int i$$3 = 0; i$$3 < size$$3; i$$3++) {
        String key$$2 = parcel.readString();
        List<String> value$$4;
        int size$$4 = parcel.readInt();
        if (size$$4 < 0) {
          value$$4 = null;
        } else {
          value$$4 = new ArrayList<String>(size$$4);
          for (int j$$0 = 0; j$$0 < size$$4; j$$0++) {
            value$$4.add(parcel.readString());
          }
        }
        map$$1.put(key$$2, value$$4);
      }
    }
    searchOptions$$3.mSelectedMultiFilters = map$$1;
    searchOptions$$3.mSearchQuery = parcel.readString();
    searchOptions$$3.mSort = parcel.readString();
    // Registers the finished instance under the id read from the parcel, so later references to
    // that id return this object.
    identityCollection$$3.put(id, searchOptions$$3);
    return searchOptions$$3;
  }
}
