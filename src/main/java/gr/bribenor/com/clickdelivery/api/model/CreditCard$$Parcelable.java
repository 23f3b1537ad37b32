/*
 * Writes a CreditCard into an Android Parcel as an identity number followed by the hashcode,
 * default flag, card type, id, card number and expiration date. It reads the same sequence back
 * into a fresh instance. read builds the object with the no-argument constructor and registers it
 * before filling the fields, then maps the written id too. Repeated references within one
 * IdentityCollection pass therefore return the same instance.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

public class CreditCard$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.CreditCard>
{

  private gr.bribenor.com.clickdelivery.api.model.CreditCard creditCard;

  public CreditCard$$Parcelable(gr.bribenor.com.clickdelivery.api.model.CreditCard creditCard) {
    this.creditCard = creditCard;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(creditCard, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.CreditCard creditCard, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
    // -1 means the card has not yet been written in this pass. Any other value is its earlier
    // number, and only that number is written.
    int identity = identityMap .getKey( creditCard);
    if (identity != -1) {
      parcel .writeInt(identity);
    } else {
      int newIdentity = identityMap .put( creditCard);
      parcel .writeInt(newIdentity);
      // The order of these six writes must match the six reads in read one for one.
      parcel .writeString(creditCard .mHashcode);
      // The boolean travels as an int: true as 1, false as 0.
      parcel .writeInt(creditCard .mIsDefault ? 1 : 0);
      parcel .writeString(creditCard .mCardType);
      parcel .writeString(creditCard .mId);
      parcel .writeString(creditCard .mCardNumber);
      parcel .writeString(creditCard .mExpirationDate);
    }
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.CreditCard getParcel() {
    return creditCard;
  }

  public static gr.bribenor.com.clickdelivery.api.model.CreditCard read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int id = parcel .readInt();
    if (identityMap .containsKey( id )) {
      if (identityMap .isReserved( id )) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((gr.bribenor.com.clickdelivery.api.model.CreditCard) identityMap .get(id));
    } else {
      int reservation = identityMap .reserve();
      gr.bribenor.com.clickdelivery.api.model.CreditCard creditCard = new gr.bribenor.com.clickdelivery.api.model.CreditCard();
      // Registering the empty card under the reservation first makes it available to any lookup of
      // that slot while its fields are filled.
      identityMap .put(reservation, creditCard);
      creditCard .mHashcode = parcel .readString();
      // Only exactly 1 reads as true, so the 0 written for false gives false.
      creditCard .mIsDefault = parcel .readInt() == 1;
      creditCard .mCardType = parcel .readString();
      creditCard .mId = parcel .readString();
      creditCard .mCardNumber = parcel .readString();
      creditCard .mExpirationDate = parcel .readString();
      identityMap .put(id, creditCard);
      return creditCard;
    }
  }

  public static final android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.CreditCard$$Parcelable> CREATOR = new android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.CreditCard$$Parcelable>() {
    @Override
    public gr.bribenor.com.clickdelivery.api.model.CreditCard$$Parcelable createFromParcel(android.os.Parcel parcel) {
      // Unparcelling through CREATOR always starts with an empty identity collection.
      return new gr.bribenor.com.clickdelivery.api.model.CreditCard$$Parcelable(gr.bribenor.com.clickdelivery.api.model.CreditCard$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.CreditCard$$Parcelable[] newArray(int size) {
      return new gr.bribenor.com.clickdelivery.api.model.CreditCard$$Parcelable[size];
    }
  };
}
