/*
 * Gson sets the item from "data", or leaves it null when the key is absent. BasicResponse's fields
 * are mapped alongside it.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.MenuItem;

/**
 * One menu item with its tiers, under "data".
 */
public class MenuItemResponse extends BasicResponse {

    @SerializedName("data")
    MenuItem mMenuItem;

    public MenuItem getMenuItem() {
        return mMenuItem;
    }
}
