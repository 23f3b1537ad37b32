/*
 * Holds a timed offer, with its remaining times, a list of offers and a list of price tiers, as
 * parsed by Gson and parcelled through Parceler. The helpers read these lists to find the first
 * offer whose reservation is accepted and the tier that matches a price. They also compute a
 * visible-tier rank and give each tier a colour from its list position. Only mRemainingTime can be
 * changed after construction.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.rxtransformer.MapWithIndex;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.parceler.Parcel;

import rx.Observable;

@Parcel
public class Pinata {

    @SerializedName(value = "offer_id")
    long mId;

    @SerializedName(value = "remaining_time")
    long mRemainingTime;

    @SerializedName(value = "actual_remaining_time")
    long mActualRemainingTime;

    @SerializedName(value = "offers")
    List<PinataOffer> mOffers;

    @SerializedName(value = "has_offers")
    boolean mHasOffers;

    @SerializedName(value = "tiers")
    List<PinataTier> mTiers;

    public long getId() {
        return mId;
    }

    public long getRemainingTime() {
        return mRemainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        mRemainingTime = remainingTime;
    }

    public long getActualRemainingTime() {
        return mActualRemainingTime;
    }

    public List<PinataOffer> getOffers() {
        return mOffers;
    }

    /**
     * All three conditions must hold: the server flag set and a non-null, non-empty list. The flag
     * alone is not enough.
     */
    public boolean hasOffers() {
        return mHasOffers &&
                mOffers != null &&
                !mOffers.isEmpty();
    }

    public List<PinataTier> getTiers() {
        return mTiers;
    }

    public boolean hasTiers() {
        return mTiers != null &&
                !mTiers.isEmpty();
    }

    /**
     * Returns true for the first offer with a non-null, accepted reservation. It is false when the
     * offers guard fails or no offer qualifies.
     */
    public boolean hasAccepted() {
        if (mHasOffers &&
                mOffers != null &&
                !mOffers.isEmpty()) {
            for (PinataOffer offer : mOffers) {
                if (offer.getReservation() != null &&
                        offer.getReservation().isAccepted()) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Uses the same guard and scan as hasAccepted and returns that first matching offer, or null.
     */
    public PinataOffer getAcceptedOffer() {
        if (mHasOffers &&
                mOffers != null &&
                !mOffers.isEmpty()) {
            for (PinataOffer offer : mOffers) {
                if (offer.getReservation() != null &&
                        offer.getReservation().isAccepted()) {
                    return offer;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Picks the tier with the highest threshold not above the price, visible or not. Equal
     * thresholds keep the earlier one because the comparison is strict. Example: thresholds [10,
     * 30, 20] and price 25 give index 0 and then index 2, so the tier at 20 is returned. A price
     * below every threshold returns null.
     */
    public PinataTier getTierForPrice(double price) {
        if (!hasTiers()) {
            return null;
        }

        int maxIndex = -1;
        for (int i = 0; i < mTiers.size(); i++) {
            PinataTier tier = mTiers.get(i);
            if (tier.getThreshold() <= price && (maxIndex == -1 || tier.getThreshold() > mTiers.get(maxIndex).getThreshold())) {
                maxIndex = i;
            }
        }

        if (maxIndex > -1) {
            return mTiers.get(maxIndex);
        } else {
            return null;
        }
    }

    /**
     * Unlike getTierForPrice, only visible tiers count here, so the two methods can disagree for
     * the same price.
     */
    public int getTierRankForPrice(double price) {
        if (!hasTiers()) {
            return 0;
        }

        // Rank is the 1-based position of the highest visible threshold not above the price
        AtomicInteger tierRank = new AtomicInteger(0);
        // Example: visible thresholds 30, 10, 20 and price 25 sort to 10, 20, 30 and filter to 10,
        // 20. The last of these is at index 1, giving rank 2. If none is at or below the price
        // nothing is emitted, and the rank stays 0. Observable.from over a list emits on the
        // calling thread, so the AtomicInteger holder is set before the return.
        Observable.from(mTiers)
                .filter(PinataTier::isVisible)
                .map(PinataTier::getThreshold)
                .sorted((a, b) -> a - b)
                .filter((a) -> a <= price)
                .compose(MapWithIndex.instance())
                .takeLast(1)
                .map(MapWithIndex.Indexed::index)
                .subscribe(index -> tierRank.set(index + 1));

        return tierRank.get();
    }

    /**
     * Every tier, hidden ones included, receives its position in mTiers, so reordering the list
     * changes the colours.
     */
    public void updateTiersColor() {
        if (!hasTiers()) {
            return;
        }

        Observable.from(mTiers)
                .compose(MapWithIndex.instance())
                .subscribe(indexed -> indexed.value().setColorFromIndex(indexed.index()));
    }
}
