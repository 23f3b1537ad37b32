/*
 * Converts a CartManager.PaymentMethodWrapper to and from an Android Parcel. Writing and reading
 * share an IdentityCollection that gives each instance a number. The first time an object appears,
 * its fields follow its number; later references to the same object emit only the number. read()
 * must consume the fields in the order write() produces them: method name, token, description,
 * hash.
 */
package gr.bribenor.com.clickdelivery.manager;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.Cart;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CartManager$PaymentMethodWrapper$$Parcelable
    implements Parcelable, ParcelWrapper<CartManager.PaymentMethodWrapper>
{

  private CartManager.PaymentMethodWrapper paymentMethodWrapper;

  public CartManager$PaymentMethodWrapper$$Parcelable(CartManager.PaymentMethodWrapper wrapper) {
    paymentMethodWrapper = wrapper;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    // Each top-level write starts a fresh identity map, so the numbering restarts for every
    // parcel.
    write(paymentMethodWrapper, parcel, flags, new IdentityCollection());
  }

  public static void write(CartManager.PaymentMethodWrapper wrapper, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(wrapper);
    // This object was already written into this parcel, so only its number is emitted, and read()
    // resolves it from the map.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(wrapper));
      Cart.PaymentMethod method = wrapper.mMethod;
      // The enum is written as its name(), and a null method is written as a null string.
      parcel.writeString(method == null ? null : method.name());
      parcel.writeString(wrapper.mToken);
      parcel.writeString(wrapper.mDescription);
      parcel.writeString(wrapper.mHash);
    }
  }

  public CartManager.PaymentMethodWrapper getParcel() {
    return paymentMethodWrapper;
  }

  public static final Parcelable.Creator<CartManager$PaymentMethodWrapper$$Parcelable> CREATOR = new Parcelable.Creator<CartManager$PaymentMethodWrapper$$Parcelable>() {


    public CartManager$PaymentMethodWrapper$$Parcelable createFromParcel(Parcel parcel) {
      return new CartManager$PaymentMethodWrapper$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public CartManager$PaymentMethodWrapper$$Parcelable[] newArray(int size) {
      return new CartManager$PaymentMethodWrapper$$Parcelable[size];
    }
  };

  public static CartManager.PaymentMethodWrapper read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A number that is reserved but not yet filled belongs to an object that is still being built,
    // which means the references form a cycle.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
                                           "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (CartManager.PaymentMethodWrapper)identityMap.get(identity);
    }
    // The number is reserved before any fields are read, so a nested read that reaches this same
    // object is caught as a cycle.
    int realIdentity = identityMap.reserve();
    String methodName = parcel.readString();
    // valueOf throws IllegalArgumentException if the stored name no longer matches a constant of
    // Cart.PaymentMethod.
    Cart.PaymentMethod method = (methodName == null) ? null : (Cart.PaymentMethod)Enum.valueOf(Cart.PaymentMethod.class, methodName);
    String token = parcel.readString();
    String description = parcel.readString();
    String hash = parcel.readString();
    CartManager.PaymentMethodWrapper wrapper = new CartManager.PaymentMethodWrapper(method, token, description, hash);
    // The wrapper is registered under both the reserved number and the number from the stream, so
    // a later reference using either one resolves to this same instance.
    identityMap.put(realIdentity, wrapper);
    identityMap.put(identity, wrapper);
    return wrapper;
  }

}
