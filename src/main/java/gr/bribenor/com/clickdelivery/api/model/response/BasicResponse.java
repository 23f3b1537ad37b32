/*
 * Holds the status, message, error code, error data and provisioning fields shared by every
 * response, mapped from JSON by Gson. Its methods classify the outcome from the status and error
 * code.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.Provisioning;

import org.parceler.Parcel;

@Parcel
public class BasicResponse {

    private static final String AUTHENTICATION_ERROR = "authentication_error";

    @Expose
    @SerializedName(value = "error_code")
    protected String mErrorCode;

    @Expose
    @SerializedName(value = "error_data")
    protected JsonObject mErrorData;

    @Expose
    @SerializedName(value = "message")
    protected String mMessage;

    @Expose
    @SerializedName(value = "provisioning")
    protected Provisioning mProvisioning;

    @Expose
    @SerializedName(value = "status")
    protected String mStatus;

    public BasicResponse() {
    }

    public String getStatus() {
        return mStatus;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public JsonObject getErrorData() {
        return mErrorData;
    }

    public Provisioning getProvisioning() {
        return mProvisioning;
    }

    /**
     * The status is lower-cased before comparing, so "OK" and "Ok" both count as success. mStatus
     * must be non-null, because toLowerCase is called on it directly.
     */
    public boolean isSuccess() {
        return mStatus.toLowerCase().equals("ok");
    }


    /**
     * Uses the same lower-casing as isSuccess. A status that is neither ok nor error makes both
     * methods return false.
     */
    public boolean isError() {
        return mStatus.toLowerCase().equals("error");
    }

    /**
     * An exact, case-sensitive match. The constant is the receiver, so a null error code simply
     * returns false.
     */
    public boolean isAuthError() {
        return AUTHENTICATION_ERROR.equals(mErrorCode);
    }
}
