/*
 * Represents an order's current state as Gson parses it from JSON: status, delivery time,
 * timestamp, cancellation window and optional message and description. Parceler wrappers set the
 * package-private fields directly. Callers branch on the is* helpers, each of which returns false
 * for a null status. createDelayed builds a local DELAYED placeholder without any server data.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class OrderStatus {

    @SerializedName(value = "status")
    Status mStatus;

    @SerializedName(value = "delivery_time")
    int mDeliveryTime;

    @SerializedName(value = "time")
    Date mTime;

    @SerializedName(value = "cancellation_window")
    long mCancellationWindow;

    @SerializedName(value = "message")
    String mMessage;

    @SerializedName(value = "description")
    String mDescription;

    /**
     * Cancellation window and description are not assigned here, so they keep their defaults of 0
     * and null.
     */
    public static OrderStatus createDelayed() {
        OrderStatus orderStatus = new OrderStatus();
        orderStatus.mStatus = Status.DELAYED;
        orderStatus.mDeliveryTime = 0;
        orderStatus.mTime = null;
        orderStatus.mMessage = null;
        return orderStatus;
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getDeliveryTime() {
        return mDeliveryTime;
    }

    public Date getTime() {
        return mTime;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either gives false.
     */
    public boolean hasMessage() {
        return !TextUtils.isEmpty(mMessage);
    }

    public String getDescription() {
        return mDescription;
    }

    public boolean hasDescription() {
        return !TextUtils.isEmpty(mDescription);
    }

    public long getCancellationWindow() {
        return mCancellationWindow;
    }

    public boolean isAccepted() {
        // A null mStatus makes every one of these checks return false rather than throw.
        return mStatus != null && mStatus == Status.ACCEPTED;
    }

    public boolean isSubmitted() {
        return mStatus != null && mStatus == Status.SUBMITTED;
    }

    public boolean isCancelled() {
        return mStatus != null && mStatus == Status.CANCELLED;
    }

    public boolean isDelayed() {
        return mStatus != null && mStatus == Status.DELAYED;
    }

    public enum Status {

        @SerializedName(value = "accepted")
        ACCEPTED,

        @SerializedName(value = "submitted")
        SUBMITTED,

        @SerializedName(value = "cancelled")
        CANCELLED,

        @SerializedName(value = "delayed")
        DELAYED,
    }
}
