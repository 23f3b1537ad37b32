/*
 * Gson maps the JSON "data" array into a list of City; getCities returns that list as stored.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.City;

import java.util.List;

public class CityListResponse extends BasicResponse {

    @SerializedName(value = "data")
    List<City> mCities;

    public List<City> getCities() {
        return mCities;
    }
}
