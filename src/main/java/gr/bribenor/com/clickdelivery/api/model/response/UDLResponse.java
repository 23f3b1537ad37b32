/*
 * Gson reads "data" here as a plain string, not as an object.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The app path a universal deep link resolves to, under "data".
 */
public class UDLResponse extends BasicResponse {

    @SerializedName("data")
    String mPath;

    public String getPath() {
        return mPath;
    }
}
