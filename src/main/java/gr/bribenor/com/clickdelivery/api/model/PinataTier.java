/*
 * Describes one pinata reward tier read from JSON (offer, threshold, visibility, discount), plus a
 * color resource chosen locally from the tier's position.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.clickdelivery.R;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PinataTier {

    @SerializedName("offer")
    int mOffer;

    @SerializedName("threshold")
    int mThreshold;

    @SerializedName("visible")
    boolean mVisible;

    @SerializedName("discount")
    double mDiscount;

    /**
     * Has no JSON key and stays 0 until setColorFromIndex is called.
     */
    int mColor = 0;

    public int getThreshold() {
        return mThreshold;
    }

    public int getOffer() {
        return mOffer;
    }

    public double getDiscount() {
        return mDiscount;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Cycles through three color resources by index modulo 3. Index 0 gives first, 1 second, 2
     * third, 3 first again and 4 second. Negative indices give a non-positive remainder, so -1 and
     * -2 fall to first.
     */
    public void setColorFromIndex(int index) {
        if (index % 3 == 1) {
            mColor = R.color.pinata_tier_second;
        } else if (index % 3 == 2) {
            mColor = R.color.pinata_tier_third;
        } else {
            mColor = R.color.pinata_tier_first;
        }
    }

    public int getColor() {
        return mColor;
    }
}
