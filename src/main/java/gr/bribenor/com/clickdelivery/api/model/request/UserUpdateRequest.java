/*
 * Holds the name, date of birth, cellphone and update_dob flag sent as a user update, with Gson
 * mapping each field to its snake_case JSON key. Instances come either from the Builder or from
 * the five-argument constructor that the parcel reader calls. The Builder requires first and last
 * name and leaves the other fields null or false unless they are set.
 */
package gr.bribenor.com.clickdelivery.api.model.request;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class UserUpdateRequest {

    @SerializedName(value = "first_name")
    protected String mFirstName;

    @SerializedName(value = "last_name")
    protected String mLastName;

    @SerializedName(value = "date_of_birth")
    protected String mDateOfBirth;

    @SerializedName(value = "cellphone")
    protected String mCellphone;

    @SerializedName(value = "update_dob")
    protected boolean mUpdateDob;

    /**
     * Parceler rebuilds instances through this constructor, so its argument order must match the
     * order read passes the fields.
     */
    @ParcelConstructor
    protected UserUpdateRequest(String firstName, String lastName, String dateOfBirth,
                                String cellphone, boolean updateDob) {

        mFirstName = firstName;
        mLastName = lastName;
        mDateOfBirth = dateOfBirth;
        mCellphone = cellphone;
        mUpdateDob = updateDob;
    }

    /**
     * Copies the builder's values at build time, so later setter calls on the same Builder affect
     * only requests built afterwards.
     */
    private UserUpdateRequest(final Builder builder) {
        mFirstName = builder.mFirstName;
        mLastName = builder.mLastName;
        mDateOfBirth = builder.mDateOfBirth;
        mCellphone = builder.mCellphone;
        mUpdateDob = builder.mUpdateDob;
    }

    /**
     * This is the only way to get a Builder, since its constructor is private. First and last name
     * are the required values.
     */
    public static Builder newBuilder(final String firstName,
                                     final String lastName) {
        return new Builder(firstName, lastName);
    }

    public final static class Builder {
        private String mFirstName;
        private String mLastName;
        private String mDateOfBirth;
        private String mCellphone;
        private boolean mUpdateDob;

        private Builder(final String firstName,
                        final String lastName) {
            mFirstName = firstName;
            mLastName = lastName;
        }

        public Builder dateOfBirth(String dateOfBirth) {
            mDateOfBirth = dateOfBirth;
            return this;
        }

        public Builder cellphone(String cellphone) {
            mCellphone = cellphone;
            return this;
        }

        /**
         * If this is never called, the flag stays false and is sent as false.
         */
        public Builder updateDob(boolean updateDob) {
            mUpdateDob = updateDob;
            return this;
        }

        public UserUpdateRequest build() {
            return new UserUpdateRequest(this);
        }
    }
}
