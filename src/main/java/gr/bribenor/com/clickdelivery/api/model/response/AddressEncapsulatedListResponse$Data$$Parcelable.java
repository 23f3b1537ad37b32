/*
 * Lets the nested Data holder of an address-list response pass through an Android Parcel. write
 * emits the instance's identity number and then its address list as a count followed by each
 * Address. Every element goes to the Address wrapper with the same IdentityCollection, so an
 * address that appears more than once is stored a single time. read follows the same sequence: it
 * creates an empty Data first and fills its list afterwards.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class AddressEncapsulatedListResponse$Data$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse.Data>
{
  /**
   * Each rebuild starts a new IdentityCollection, so identities resolve only within this one
   * parcel.
   */
  public static final Parcelable.Creator<AddressEncapsulatedListResponse$Data$$Parcelable> CREATOR = new Creator<AddressEncapsulatedListResponse$Data$$Parcelable>() {
  @Override
  public gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse$Data$$Parcelable createFromParcel(android.os.Parcel parcel) {
    return new gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse$Data$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse$Data$$Parcelable.read(parcel, new IdentityCollection()));
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse$Data$$Parcelable[] newArray(int size) {
    return new gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse$Data$$Parcelable[size];
  }
};
  private gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse.Data data;

  public AddressEncapsulatedListResponse$Data$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse.Data data) {
    this.data = data;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse$Data$$Parcelable.write(data, parcel, flags, new IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse.Data data, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // an instance already written is stored by its identity only
    int identity = identityMap.getKey(data);
    // A value other than -1 means this Data was already written in this pass, so only its number
    // is emitted.
    if (identity != -1) {
      parcel.writeInt(identity);
    }else {
      parcel.writeInt(identityMap.put(data));
      // A null list is marked with a count of -1 so read can restore null rather than an empty
      // list. An empty list writes 0 and comes back empty.
      if (data.mAddresses == null) {
        parcel.writeInt(-1);
      }else {
        // Example: a list of two addresses writes 2, then the two Address records in list order.
        parcel.writeInt(data.mAddresses.size());
        for (gr.bribenor.com.clickdelivery.api.model.Address address : data.mAddresses) {
          gr.bribenor.com.clickdelivery.api.model.Address$$Parcelable.write(address, parcel, flags, identityMap);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse.Data getParcel() {
    return data;
  }

  public static gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse.Data read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // An identity already in the map is either a finished instance, which is returned, or a
    // reserved slot still being built, which is reported as a loop.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse.Data) identityMap.get(identity);
    }
    // Reserved before the list is read, because reading each Address can add entries to the same
    // map.
    int reservation = identityMap.reserve();
    gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse.Data data;
    data = new gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse.Data();
    // The empty instance is registered under its reservation before any address is read. A nested
    // reference that points back to this slot then gets this object instead of the loop error.
    identityMap.put(reservation, data);
    java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.Address> addresses;
    int addressCount = parcel.readInt();
    // Any negative count, as written for a null list, restores null.
    if (addressCount < 0) {
      addresses = null;
    }else {
      // Capacity is preset to the count. With a count of 0 the loop is skipped and an empty list
      // results.
      addresses = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.Address>(addressCount);
      for (int i = 0; i < addressCount; i++)
      addresses.add(gr.bribenor.com.clickdelivery.api.model.Address$$Parcelable.read(parcel, identityMap));
    }
    data.mAddresses = addresses;
    // Registering under the read identity lets later references with that number reuse this
    // instance.
    identityMap.put(identity, data);
    return data;
  }
}
