/*
 * Holds a menu's category list, decoded by Gson from the key categories and parceled through
 * Menu$$Parcelable; getCategories returns the stored list itself, which may be null.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Menu {

    @SerializedName(value = "categories")
    List<MenuCategory> mCategories;

    public List<MenuCategory> getCategories() {
        return mCategories;
    }
}
