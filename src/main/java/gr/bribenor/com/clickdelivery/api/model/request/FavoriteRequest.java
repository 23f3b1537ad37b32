package gr.bribenor.com.clickdelivery.api.model.request;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class FavoriteRequest {

    @SerializedName(a = "favorite_action")
    Action mAction;

    public FavoriteRequest(final Action action) {
        mAction = action;
    }

    public void setAction(final Action action) {
        this.mAction = action;
    }

    /**
     * Each constant goes out under its serialized name, "add" or "remove", not under its Java
     * name.
     */
    @Parcel
    public enum Action {
        @SerializedName(a = "add") ADD,
        @SerializedName(a = "remove") REMOVE
    }
}
