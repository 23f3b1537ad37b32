/*
 * Two order counts that Gson reads from JSON and that Parceler can carry in a Bundle through
 * UserStatistics$$Parcelable.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * How many orders the user has placed in all and from this platform.
 */
@Parcel
public class UserStatistics {

    /**
     * A missing key leaves its count at 0.
     */
    @SerializedName("total_orders")
    int mTotalOrders;

    @SerializedName("android_orders")
    int mAndroidOrders;

    public int getTotalOrders() {
        return mTotalOrders;
    }

    public int getAndroidOrders() {
        return mAndroidOrders;
    }
}
