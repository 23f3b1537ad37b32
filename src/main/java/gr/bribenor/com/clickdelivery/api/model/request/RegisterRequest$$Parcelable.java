/*
 * Wraps a RegisterRequest as a Parcelable, writing an identity int and then eight strings through
 * the request's getters, and reading them back in the same order into the protected constructor,
 * which this class can call because both share a package. An IdentityCollection passed by the
 * caller means a request met twice in one pass is written as its key only and read back as the
 * same instance. writeToParcel and CREATOR each start a new collection.
 */
package gr.bribenor.com.clickdelivery.api.model.request;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RegisterRequest$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.request.RegisterRequest>
{

  private RegisterRequest registerRequest;

  public RegisterRequest$$Parcelable(RegisterRequest request) {
    registerRequest = request;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(registerRequest, parcel, flags, new IdentityCollection());
  }

  public static void write(RegisterRequest request, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // A result other than -1 means the request was already written in this pass.
    int identity = identityMap.getKey(request);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(request));
      // Null fields are written as null strings and read back as null; this order is the whole
      // wire format, so it must match the reads below field for field.
      parcel.writeString(request.getEmail());
      parcel.writeString(request.getEmailRepeat());
      parcel.writeString(request.getPassword());
      parcel.writeString(request.getPasswordRepeat());
      parcel.writeString(request.getUserName());
      parcel.writeString(request.getFirstName());
      parcel.writeString(request.getLastName());
      parcel.writeString(request.getDateOfBirth());
    }
  }

  @Override
  public RegisterRequest getParcel() {
    return registerRequest;
  }

  public static RegisterRequest read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (RegisterRequest) identityMap.get(identity);
    }
    // Reserved before the strings are read so any reference back to this request during
    // construction triggers the loop exception.
    int reservation = identityMap.reserve();
    java.lang.String email = parcel.readString();
    java.lang.String emailRepeat = parcel.readString();
    java.lang.String password = parcel.readString();
    java.lang.String passwordRepeat = parcel.readString();
    java.lang.String userName = parcel.readString();
    java.lang.String firstName = parcel.readString();
    java.lang.String lastName = parcel.readString();
    java.lang.String dateOfBirth = parcel.readString();
    RegisterRequest request = new gr.bribenor.com.clickdelivery.api.model.request.RegisterRequest(
        email, emailRepeat, password, passwordRepeat, userName, firstName, lastName, dateOfBirth    );
    // Both the reservation and the parcel's identity key are bound to the finished request for
    // later lookups.
    identityMap.put(reservation, request);
    identityMap.put(identity, request);
    return request;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<RegisterRequest$$Parcelable> CREATOR = new Parcelable.Creator<RegisterRequest$$Parcelable>() {

    @Override
    public gr.bribenor.com.clickdelivery.api.model.request.RegisterRequest$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new RegisterRequest$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.request.RegisterRequest$$Parcelable[] newArray(int size) {
      return new gr.bribenor.com.clickdelivery.api.model.request.RegisterRequest$$Parcelable[size];
    }
  };
}
