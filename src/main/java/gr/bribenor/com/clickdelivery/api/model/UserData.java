/*
 * Holds five strings with getters only and no setters or constructor, so the fields are filled by
 * code in the same package, such as its Parcelable wrapper's read.
 */
package gr.bribenor.com.clickdelivery.api.model;

import org.parceler.Parcel;

/**
 * What the user typed on the register form, carried to the date-of-birth step. Parcelled by
 * UserData$$Parcelable.
 */
@Parcel
public class UserData {

    String mEmail;
    String mPassword;
    String mUserName;
    String mFirstName;
    String mLastName;

    public String getEmail() {
        return mEmail;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }
}
