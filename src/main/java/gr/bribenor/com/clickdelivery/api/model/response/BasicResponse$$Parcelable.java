/*
 * Lets a BasicResponse travel through an Android Parcel by writing its identity number and then
 * its five fields in a fixed order: errorData, status, provisioning, message, errorCode. read
 * rebuilds the object by creating it empty, registering it in the IdentityCollection and then
 * assigning each field as it is read. The error data passes through JsonObjectParcelConverter, and
 * the provisioning through its own wrapper, which shares the same IdentityCollection. A change to
 * either sequence must be matched in the other.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.parcel.JsonObjectParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class BasicResponse$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.response.BasicResponse>
{
  /**
   * Each rebuild starts a new IdentityCollection, so identity numbers only match within a single
   * parcel.
   */
  public static final Parcelable.Creator<BasicResponse$$Parcelable> CREATOR = new Creator<BasicResponse$$Parcelable>() {
  @Override
  public gr.bribenor.com.clickdelivery.api.model.response.BasicResponse$$Parcelable createFromParcel(android.os.Parcel parcel) {
    return new gr.bribenor.com.clickdelivery.api.model.response.BasicResponse$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.BasicResponse$$Parcelable.read(parcel, new IdentityCollection()));
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.response.BasicResponse$$Parcelable[] newArray(int size) {
    return new gr.bribenor.com.clickdelivery.api.model.response.BasicResponse$$Parcelable[size];
  }
};
  private gr.bribenor.com.clickdelivery.api.model.response.BasicResponse basicResponse;

  public BasicResponse$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.BasicResponse basicResponse) {
    this.basicResponse = basicResponse;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    gr.bribenor.com.clickdelivery.api.model.response.BasicResponse$$Parcelable.write(basicResponse, parcel, flags, new IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.response.BasicResponse basicResponse, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // an instance already written is stored by its identity only
    int identity = identityMap.getKey(basicResponse);
    // A value other than -1 is the number given when this instance was first written in the pass,
    // and only that number is emitted now.
    if (identity != -1) {
      parcel.writeInt(identity);
    }else {
      // The number goes ahead of the fields, so read can detect repeats before reading anything
      // else.
      parcel.writeInt(identityMap.put(basicResponse));
      (new JsonObjectParcelConverter()).toParcel(basicResponse.mErrorData, parcel);
      parcel.writeString(basicResponse.mStatus);
      // Passing the same identityMap means a Provisioning already written in this pass is stored
      // by number alone.
      gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable.write(basicResponse.mProvisioning, parcel, flags, identityMap);
      parcel.writeString(basicResponse.mMessage);
      parcel.writeString(basicResponse.mErrorCode);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.response.BasicResponse getParcel() {
    return basicResponse;
  }

  public static gr.bribenor.com.clickdelivery.api.model.response.BasicResponse read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known identity returns the already built instance. If it is only reserved, the instance is
    // still under construction, and that is reported as a loop.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (gr.bribenor.com.clickdelivery.api.model.response.BasicResponse) identityMap.get(identity);
    }
    // Reserved before the provisioning read, which may take numbers from the same map.
    int reservation = identityMap.reserve();
    gr.bribenor.com.clickdelivery.api.model.response.BasicResponse basicResponse;
    basicResponse = new gr.bribenor.com.clickdelivery.api.model.response.BasicResponse();
    // The empty instance is registered at once, so a nested reference back to this slot resolves
    // to it.
    identityMap.put(reservation, basicResponse);
    com.google.gson.JsonObject mErrorData;
    // Error data is read first because write put it first.
    mErrorData = (new JsonObjectParcelConverter()).fromParcel(parcel);
    basicResponse.mErrorData = mErrorData;
    java.lang.String mStatus;
    mStatus = parcel.readString();
    basicResponse.mStatus = mStatus;
    gr.bribenor.com.clickdelivery.api.model.Provisioning mProvisioning;
    // Shares the identityMap, so a Provisioning seen earlier in this parcel is returned as the
    // same object.
    mProvisioning = gr.bribenor.com.clickdelivery.api.model.Provisioning$$Parcelable.read(parcel, identityMap);
    basicResponse.mProvisioning = mProvisioning;
    java.lang.String mMessage;
    mMessage = parcel.readString();
    basicResponse.mMessage = mMessage;
    java.lang.String mErrorCode;
    mErrorCode = parcel.readString();
    basicResponse.mErrorCode = mErrorCode;
    // Registering under the read identity lets later references with that number reuse this
    // instance.
    identityMap.put(identity, basicResponse);
    return basicResponse;
  }
}
