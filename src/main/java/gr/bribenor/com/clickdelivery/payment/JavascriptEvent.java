/*
 * Gson maps the JSON that the payment page's JavaScript sends into this class. The JSON holds an
 * action, a code, a message and, under "data", a credit card. Gson fills the package-private
 * fields, and callers read them through the getters.
 */
package gr.bribenor.com.clickdelivery.payment;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.CreditCard;

public class JavascriptEvent {

    @SerializedName("action")
    Action mAction;

    @SerializedName("code")
    String mCode;

    @SerializedName("message")
    String mMessage;

    @SerializedName("data")
    CreditCard mCard;

    public String getMessage() {
        return mMessage;
    }

    public Action getAction() {
        return mAction;
    }

    public String getCode() {
        return mCode;
    }

    public CreditCard getCard() {
        return mCard;
    }

    /**
     * Each constant maps to the uppercase string of the same name in the JSON "action" field.
     */
    public enum Action {
        @SerializedName("SUCCESS") SUCCESS,
        @SerializedName("FAIL") FAIL,
        @SerializedName("CANCEL") CANCEL,
        @SerializedName("EXPIRE") EXPIRE,
        @SerializedName("UNKNOWN") UNKNOWN
    }
}
