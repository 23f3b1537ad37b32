/*
 * Request body for adding or removing a rating, sent by Gson under the listed JSON names and
 * carried between components by Parceler.
 */
package gr.bribenor.com.clickdelivery.api.model.request;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class RatingRequest {
    /**
     * Builds a REMOVE request whose three scores are 0 and whose comment is null.
     */
    public static RatingRequest createDeleteRequest() {
        return new RatingRequest(Action.REMOVE, 0, 0, 0, null);
    }

    @Parcel
    public enum Action {
        @SerializedName(value = "add") ADD,
        @SerializedName(value = "remove") REMOVE
    }

    /**
     * Gson writes ADD and REMOVE as add and remove through their SerializedName values.
     */
    @SerializedName(value = "action")
    Action mAction;

    @SerializedName(value = "quality")
    float mQuality;

    @SerializedName(value = "service")
    float mService;

    @SerializedName(value = "delivery_time")
    float mDeliveryTime;

    @SerializedName(value = "comment")
    String mComment;

    public RatingRequest(final Action action, final float quality, final float service, final float deliveryTime, String comment) {
        mAction = action;
        mQuality = quality;
        mService = service;
        mDeliveryTime = deliveryTime;
        mComment = comment;
    }
}
