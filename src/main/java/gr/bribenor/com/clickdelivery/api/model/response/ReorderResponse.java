/*
 * Response whose JSON "data" object Gson maps into a Reorder, which getReorder returns as stored.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.Reorder;

import org.parceler.Parcel;

@Parcel
public class ReorderResponse extends BasicResponse {

    @SerializedName("data")
    Reorder mReorder;

    public Reorder getReorder() {
        return mReorder;
    }
}
