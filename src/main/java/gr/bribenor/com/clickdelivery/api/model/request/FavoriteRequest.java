/*
 * Request body for adding or removing a favorite; Gson sends the action under favorite_action as
 * add or remove, and the @Parcel annotations let the Parceler wrappers carry it.
 */
package gr.bribenor.com.clickdelivery.api.model.request;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class FavoriteRequest {

    @SerializedName(value = "favorite_action")
    Action mAction;

    public FavoriteRequest(final Action action) {
        mAction = action;
    }

    public void setAction(final Action action) {
        this.mAction = action;
    }

    @Parcel
    public enum Action {
        @SerializedName(value = "add") ADD,
        @SerializedName(value = "remove") REMOVE
    }
}
