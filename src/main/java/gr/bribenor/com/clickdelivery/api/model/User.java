/*
 * Represents the signed-in user as Gson reads it from JSON, with getters and setters, and is
 * carried between components through the Parcel annotation. Several getters turn a missing value
 * into a default: the vocative first name falls back to the first name, and null Booleans read as
 * false. getProfileImageUrl derives an avatar address from the email, and hasConsent looks up one
 * consent by its code in the consent list.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.Utils;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class User {

    @Expose
    @SerializedName("session_id")
    protected String mSessionId;

    @Expose
    @SerializedName("id")
    protected Integer mId;

    @Expose
    @SerializedName("first_name")
    protected String mFirstName;

    /**
     * Gson may read this from JSON but leaves it out when writing. Expose settings take effect
     * only when the Gson instance is set to honour them.
     */
    @Expose(serialize = false)
    @SerializedName("first_name_in_vocative")
    protected String mFirstNameVocative;

    @Expose
    @SerializedName("last_name")
    protected String mLastName;

    @Expose
    @SerializedName("user_name")
    protected String mUserName;

    @Expose
    @SerializedName("email")
    protected String mEmail;

    @Expose
    @SerializedName("cellphone")
    protected String mCellphone;

    @Expose
    @SerializedName("verified")
    protected Boolean mVerified;

    @Expose
    @SerializedName("date_of_birth")
    protected String mDateOfBirth;

    @Expose
    @SerializedName("consents")
    protected List<UserConsent> mConsents;

    /**
     * Kept out of Gson in both directions; only the setter and the Parcel wrapper carry it.
     */
    @Expose(serialize = false, deserialize = false)
    protected Boolean hasBanDeletion;

    private static final String PROFILE_IMAGE_ENDPOINT = "http://www.gravatar.com/avatar/";

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        this.mId = id;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    /**
     * Returns the vocative form when it is non-empty, else the plain first name, which may itself
     * be null.
     */
    public String getFirstNameVocative() {
        if (!TextUtils.isEmpty(mFirstNameVocative)) {
            return mFirstNameVocative;
        } else {
            return mFirstName;
        }
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getCellphone() {
        return mCellphone;
    }

    public void setCellphone(String cellphone) {
        this.mCellphone = cellphone;
    }

    /**
     * A null flag reads as false, so callers never get null from this getter.
     */
    public Boolean isVerified() {
        return mVerified != null ? mVerified : false;
    }

    public void setVerified(Boolean verified) {
        this.mVerified = verified;
    }

    /**
     * With no email it returns "". Otherwise it lowercases the email, passes it to Utils.md5, and
     * appends "?s=" with the requested size and "&d=404" to the fixed endpoint.
     */
    public String getProfileImageUrl(int size) {
        if (mEmail == null) {
            return "";
        } else {
            final String emailMD5 = Utils.md5(mEmail.toLowerCase());
            return PROFILE_IMAGE_ENDPOINT + emailMD5 + "?s=" + size + "&d=404";
        }
    }

    public boolean hasDateOfBirth() {
        return !TextUtils.isEmpty(mDateOfBirth);
    }

    /**
     * Like isVerified, a null value reads as false.
     */
    public Boolean hasBanDeletion() {
        return hasBanDeletion != null ? hasBanDeletion : false;
    }

    public void setHasBanDeletion(Boolean hasBanDeletion) {
        this.hasBanDeletion = hasBanDeletion;
    }

    public String getDateOfBirth() {
        return mDateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirthString) {
        this.mDateOfBirth = dateOfBirthString;
    }

    public List<UserConsent> getConsents() {
        return mConsents;
    }

    public void setConsents(List<UserConsent> consents) {
        this.mConsents = consents;
    }

    /**
     * An empty or null list, or an empty code, gives false without scanning.
     */
    public boolean hasConsent(String consentCode) {
        if (Utils.isEmpty(mConsents) || TextUtils.isEmpty(consentCode)) {
            return false;
        } else {
            boolean hasConsent = false;
            // Only the first consent whose code matches decides the result. A later duplicate with
            // another value is ignored, and no match leaves false.
            for (UserConsent consent : mConsents) {
                if (consentCode.equals(consent.getCode())) {
                    hasConsent = consent.isAccepted();
                    break;
                }
            }
            return hasConsent;
        }
    }
}
