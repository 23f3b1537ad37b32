/*
 * Gson response whose JSON "data" array becomes the list of CreditCard objects. It is
 * Parceler-annotated, and its wrapper reads mCreditCards directly; getCreditCards returns the list
 * as stored.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.CreditCard;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class CreditCardListResponse extends BasicResponse {

    @SerializedName(value = "data")
    List<CreditCard> mCreditCards;

    public List<CreditCard> getCreditCards() {
        return mCreditCards;
    }
}
