/*
 * Holds a saved card as Gson reads it from JSON keys such as card_number and is_default, with
 * getters plus two brand checks on the card type.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class CreditCard {

    @SerializedName(value = "id")
    String mId;

    @SerializedName(value = "card_number")
    String mCardNumber;

    @SerializedName(value = "expiration_date")
    String mExpirationDate;

    @SerializedName(value = "card_type")
    String mCardType;

    @SerializedName(value = "hashcode")
    String mHashcode;

    @SerializedName(value = "is_default")
    boolean mIsDefault;

    public String getId() {
        return mId;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getExpirationDate() {
        return mExpirationDate;
    }

    public String getCardType() {
        return mCardType;
    }

    public String getHashcode() {
        return mHashcode;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    /**
     * Calling equalsIgnoreCase on the constant means a null card type gives false, while "VISA" or
     * "Visa" gives true.
     */
    public boolean isVisa() {
        return "visa".equalsIgnoreCase(mCardType);
    }

    /**
     * Matches only the single word mastercard, in any letter case.
     */
    public boolean isMasterCard() {
        return "mastercard".equalsIgnoreCase(mCardType);
    }
}
