/*
 * Lets an AddressListResponse, including the envelope fields it inherits from BasicResponse,
 * travel through an Android Parcel. write emits the identity number, then the address list as a
 * count and its elements, then errorData, status, provisioning, message and errorCode. read
 * consumes them in that same order and assigns each one to a new instance. The error data goes
 * through JsonObjectParcelConverter, and the provisioning goes through its own wrapper using this
 * pass's IdentityCollection. Any change to field order must therefore be made in both methods.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class AddressListResponse$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse>
{
  /**
   * Each rebuild starts a new IdentityCollection, so identity numbers do not carry across parcels.
   */
  public static final Parcelable.Creator<AddressListResponse$$Parcelable> CREATOR = new Creator<AddressListResponse$$Parcelable>() {
  @Override
  public gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse$$Parcelable createFromParcel(android.os.Parcel parcel) {
    return new gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse$$Parcelable.read(parcel, new IdentityCollection()));
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse$$Parcelable[] newArray(int size) {
    return new gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse$$Parcelable[size];
  }
};
  private gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse addressListResponse;

  public AddressListResponse$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse addressListResponse) {
    this.addressListResponse = addressListResponse;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse$$Parcelable.write(addressListResponse, parcel, flags, new IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse addressListResponse, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // an instance already written is stored by its identity only
    int identity = identityMap.getKey(addressListResponse);
    // The instance was already written in this pass, so only its number is emitted and none of its
    // fields are repeated.
    if (identity != -1) {
      parcel.writeInt(identity);
    }else {
      parcel.writeInt(identityMap.put(addressListResponse));
      // -1 marks a null list, while 0 marks an empty one, so read can tell the two apart.
      if (addressListResponse.mAddresses == null) {
        parcel.writeInt(-1);
      }else {
        // Example: three addresses write 3, then three Address records, each either in full or as
        // a number if already written.
        parcel.writeInt(addressListResponse.mAddresses.size());
        for (gr.bribenor.com.clickdelivery.api.model.Address address : addressListResponse.mAddresses) {
          gr.bribenor.com.clickdelivery.api.model.Address$$Parcelable.write(address, parcel, flags, identityMap);
        }
      }
      (new JsonObjectParcelConverter()).toParcel(addressListResponse.mErrorData, parcel);
      parcel.writeString(addressListResponse.mStatus);
      // Provisioning shares this pass's identityMap, so a Provisioning instance already written is
      // stored by number only.
      gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable.write(addressListResponse.mProvisioning, parcel, flags, identityMap);
      parcel.writeString(addressListResponse.mMessage);
      // errorCode is last here, so read must also read it last.
      parcel.writeString(addressListResponse.mErrorCode);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse getParcel() {
    return addressListResponse;
  }

  public static gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // An identity already present is returned as is, unless it is still only reserved, which means
    // a loop during construction.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse) identityMap.get(identity);
    }
    // Reserved before any nested read, because the address and provisioning reads take numbers
    // from the same map.
    int reservation = identityMap.reserve();
    gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse addressListResponse;
    addressListResponse = new gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse();
    // The empty instance is registered under its reservation first, so a nested reference back to
    // this slot resolves to it.
    identityMap.put(reservation, addressListResponse);
    java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.Address> addresses;
    int addressCount = parcel.readInt();
    // Any negative count restores a null list.
    if (addressCount < 0) {
      addresses = null;
    }else {
      addresses = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.Address>(addressCount);
      for (int i = 0; i < addressCount; i++)
      addresses.add(gr.bribenor.com.clickdelivery.api.model.Address$$Parcelable.read(parcel, identityMap));
    }
    addressListResponse.mAddresses = addresses;
    com.google.gson.JsonObject mErrorData;
    // A fresh converter reads the error data back from the position where toParcel wrote it,
    // directly after the address list.
    mErrorData = (new JsonObjectParcelConverter()).fromParcel(parcel);
    addressListResponse.mErrorData = mErrorData;
    java.lang.String mStatus;
    mStatus = parcel.readString();
    addressListResponse.mStatus = mStatus;
    gr.bribenor.com.clickdelivery.api.model.Provisioning mProvisioning;
    // Read with the same identityMap, so a Provisioning seen earlier in this parcel comes back as
    // the same object.
    mProvisioning = gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable.read(parcel, identityMap);
    addressListResponse.mProvisioning = mProvisioning;
    java.lang.String mMessage;
    mMessage = parcel.readString();
    addressListResponse.mMessage = mMessage;
    java.lang.String mErrorCode;
    mErrorCode = parcel.readString();
    addressListResponse.mErrorCode = mErrorCode;
    // Registering under the read identity lets later references with that number reuse this
    // instance.
    identityMap.put(identity, addressListResponse);
    return addressListResponse;
  }
}
