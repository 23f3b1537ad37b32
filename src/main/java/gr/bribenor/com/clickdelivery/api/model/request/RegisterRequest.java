package gr.bribenor.com.clickdelivery.api.model.request;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Holds registration fields as plain strings. Nothing here checks that any field is set, that the
 * repeat fields match, or what format the date has.
 */
@Parcel
public class RegisterRequest {
    @SerializedName(value = "email")
    protected String mEmail;

    @SerializedName(value = "email_repeat")
    protected String mEmailRepeat;

    @SerializedName(value = "password")
    protected String mPassword;

    @SerializedName(value = "password_repeat")
    protected String mPasswordRepeat;

    @SerializedName(value = "username")
    protected String mUserName;

    @SerializedName(value = "first_name")
    protected String mFirstName;

    @SerializedName(value = "last_name")
    protected String mLastName;

    @SerializedName(value = "date_of_birth")
    protected String mDateOfBirth;

    /**
     * Protected still lets same-package callers use it, and RegisterRequest$$Parcelable reads
     * through it. Its argument order must stay in step with that read order.
     */
    protected RegisterRequest(final String email, final String emailRepeat, final String password,
                              final String passwordRepeat, final String userName, final String firstName,
                              final String lastName, final String dateOfBirth) {
        mEmail = email;
        mEmailRepeat = emailRepeat;
        mPassword = password;
        mPasswordRepeat = passwordRepeat;
        mUserName = userName;
        mFirstName = firstName;
        mLastName = lastName;
        mDateOfBirth = dateOfBirth;
    }

    /**
     * Copies the builder values as they are. A setter that was never called leaves its field null.
     */
    private RegisterRequest(final Builder builder) {
        mEmail = builder.mEmail;
        mEmailRepeat = builder.mEmailRepeat;
        mPassword = builder.mPassword;
        mPasswordRepeat = builder.mPasswordRepeat;
        mUserName = builder.mUserName;
        mFirstName = builder.mFirstName;
        mLastName = builder.mLastName;
        mDateOfBirth = builder.mDateOfBirth;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getEmailRepeat() {
        return mEmailRepeat;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPasswordRepeat() {
        return mPasswordRepeat;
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

    public String getDateOfBirth() {
        return mDateOfBirth;
    }

    /**
     * Setters may be called in any order and more than once, and the last value wins. Each build()
     * call makes a new RegisterRequest from the current values.
     */
    public static final class Builder {
        private String mEmail;
        private String mEmailRepeat;
        private String mPassword;
        private String mPasswordRepeat;
        private String mUserName;
        private String mFirstName;
        private String mLastName;
        private String mDateOfBirth;

        /**
         * Sets email
         * @param val {@link String}
         * @return a {@link Builder}
         */
        public Builder email(final String val) {
            mEmail = val;
            return this;
        }

        /**
         * Sets email repeat
         * @param val {@link String}
         * @return a {@link Builder}
         */
        public Builder emailRepeat(final String val) {
            mEmailRepeat = val;
            return this;
        }

        /**
         * Sets password
         * @param val {@link String}
         * @return a {@link Builder}
         */
        public Builder password(final String val) {
            mPassword = val;
            return this;
        }

        /**
         * Sets password repeat
         * @param val {@link String}
         * @return a {@link Builder}
         */
        public Builder passwordRepeat(final String val) {
            mPasswordRepeat = val;
            return this;
        }

        /**
         * Sets username
         * @param val {@link String}
         * @return a {@link Builder}
         */
        public Builder userName(final String val) {
            mUserName = val;
            return this;
        }

        /**
         * Sets first name
         * @param val {@link String}
         * @return a {@link Builder}
         */
        public Builder firstName(final String val) {
            mFirstName = val;
            return this;
        }

        /**
         * Sets last name
         * @param val {@link String}
         * @return a {@link Builder}
         */
        public Builder lastName(final String val) {
            mLastName = val;
            return this;
        }

        /**
         * Sets date of birth
         * @param val {@link String}
         * @return a {@link Builder}
         */
        public Builder dateOfBirth(final String val) {
            mDateOfBirth = val;
            return this;
        }

        /**
         * Creates the {@link RegisterRequest}
         * @return a {@link RegisterRequest}
         */
        public RegisterRequest build() {
            return new RegisterRequest(this);
        }
    }
}
