/*
 * Gson maps the JSON "data" object to a single Cuisine; getCuisine returns it as stored.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.Cuisine;

import org.parceler.Parcel;

@Parcel
public class CuisineResponse extends BasicResponse {
    @SerializedName(value = "data")
    Cuisine mCuisine;

    public Cuisine getCuisine() {
        return mCuisine;
    }
}
