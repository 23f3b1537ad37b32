/*
 * Describes a PayPal account with id, email, hashcode and active flag, parsed from JSON by Gson
 * and parcelable through Parceler. mIsVault has no JSON key. It is set only through setIsVault,
 * but it is still carried across parcels by the wrapper.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PayPalAccount {

    @SerializedName(value = "id")
    String mId;

    @SerializedName(value = "email")
    String mEmail;

    @SerializedName(value = "hashcode")
    String mHashcode;

    @SerializedName(value = "is_active")
    boolean mIsActive;

    @Expose(serialize = false, deserialize = false)
    boolean mIsVault = false;

    public String getId() {
        return mId;
    }

    /**
     * mHashcode has no setter; it comes only from JSON or a parcel.
     */
    public String getHashcode() {
        return mHashcode;
    }

    public String getEmail() {
        return mEmail;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setActive(boolean mIsActive) {
        this.mIsActive = mIsActive;
    }

    public boolean isVault() {
        return mIsVault;
    }

    public void setIsVault(boolean mIsVault) {
        this.mIsVault = mIsVault;
    }
}
