/*
 * Holds one restaurant as received from JSON. Gson's SerializedName maps each wire key to a field,
 * and Parceler's @Parcel lets the converters in this package copy every field across a Parcel.
 * Most members return a field unchanged. The rest derive an answer: the business-discount lookups
 * scan mDiscounts, getDeliveryCostBuyer fills in a default, and updateReminderItemsFromMenu builds
 * a reminder-tag map from a Menu and the provisioning held by AppState. Fields are package-private
 * so those converters can read and assign them directly.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.global.AppState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

import rx.Observable;

@Parcel
public class Restaurant {

    @SerializedName(value = "id")
    long id;
    @SerializedName(value = "title")
    String mTitle;
    @SerializedName(value = "message")
    String mMessage;
    @SerializedName(value = "description")
    String mDescription;
    @SerializedName(value = "cover")
    String mCover;
    @SerializedName(value = "workphone")
    String mWorkphone;
    @SerializedName(value = "logo")
    String mLogo;
    @SerializedName(value = "address")
    RestaurantAddress mAddress;
    @SerializedName(value = "slug")
    String mSlug;
    @SerializedName(value = "discount")
    Discount mDiscount;
    @SerializedName(value = "offer")
    RestaurantOffer mOffer;
    @SerializedName(value = "cuisines")
    List<String> mCuisines;
    @SerializedName(value = "basic_cuisine")
    String mBasicCuisine;
    @SerializedName(value = "average_rating")
    double mAverageRating;

    /**
     * The SerializedName on each constant maps the JSON strings customer, restaurant and brand to
     * these values. Across a Parcel the value travels by constant name, so renaming a constant
     * breaks rebuilding older parcels.
     */
    @Parcel
    public enum DeliveryCostBuyer {
        @SerializedName(value = "customer") CUSTOMER,
        @SerializedName(value = "restaurant") RESTAURANT,
        @SerializedName(value = "brand") BRAND
    }

    @SerializedName(value = "num_ratings")
    int mNumRatings;
    @SerializedName(value = "delivery_eta")
    int mDeliveryEta;
    @SerializedName(value = "minimum_order")
    double mMinimumOrder;
    @SerializedName(value = "delivery_cost")
    double mDeliveryCost;
    @SerializedName(value = "delivery_cost_buyer")
    DeliveryCostBuyer mDeliveryCostBuyer;
    @SerializedName(value = "distance")
    double mDistance;
    @SerializedName(value = "is_promoted")
    boolean mIsPromoted;
    @SerializedName(value = "is_open")
    boolean mIsOpen;
    @SerializedName(value = "is_chain_model")
    boolean mIsChainModel;
    @SerializedName(value = "has_offers")
    boolean mHasOffers;
    @SerializedName(value = "has_pickup")
    boolean mHasPickup;
    @SerializedName(value = "has_own_delivery")
    boolean mHasOwnDelivery;
    @SerializedName(value = "has_credit")
    boolean mHasCredit;
    @SerializedName(value = "has_cash_on_delivery")
    boolean mHasCash;
    @SerializedName(value = "has_delivery")
    boolean mHasDelivery;
    @SerializedName(value = "has_coupons")
    boolean mHasCoupons;
    @SerializedName(value = "offer_tags")
    List<String> mOfferTags;
    @SerializedName(value = "is_new")
    boolean mIsNew;
    @SerializedName(value = "rank")
    int mRank;
    @SerializedName(value = "is_favorite")
    boolean mIsFavorite;
    @SerializedName(value = "timetable")
    List<TimeTableEntry> mTimeTableEntries;
    List<Discount> mDiscounts;
    @SerializedName(value = "has_discounts")
    boolean mHasDiscounts;

    // Local data
    boolean mIsServing;
    Map<String, List<MenuCategory.Item>> mReminderItems;

    /**
     * The no-argument constructor lets the Parcel reader create an empty instance before assigning
     * fields one by one.
     */
    public Restaurant() {}

    public long getId() {
        return id;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getCover() {
        return mCover;
    }

    public String getLogo() {
        return mLogo;
    }

    public String getSlug() {
        return mSlug;
    }

    public int getRank() {
        return mRank;
    }

    public double getAverageRating() {
        return mAverageRating;
    }

    public int getNumRatings() {
        return mNumRatings;
    }

    public String getBasicCuisine() {
        return mBasicCuisine;
    }

    public List<String> getCuisines() {
        return mCuisines;
    }

    public int getDeliveryEta() {
        return mDeliveryEta;
    }

    public double getMinimumOrder() {
        return mMinimumOrder;
    }

    public double getDeliveryCost() {
        return mDeliveryCost;
    }

    public double getDistance() {
        return mDistance;
    }

    public String getWorkphone() {
        return mWorkphone;
    }

    public boolean hasOffers() {
        return mHasOffers;
    }

    public boolean hasPickup() {
        return mHasPickup;
    }

    public boolean hasCredit() {
        return mHasCredit;
    }

    public boolean hasCash() {
        return mHasCash;
    }

    public boolean hasDelivery() {
        return mHasDelivery;
    }

    public boolean hasCoupons() {
        return mHasCoupons;
    }

    /**
     * Answers from the discount list itself: null or empty gives false, whatever mHasDiscounts
     * holds.
     */
    public boolean hasDiscounts() {
        return mDiscounts != null && !mDiscounts.isEmpty();
    }

    public boolean isNew() {
        return mIsNew;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public boolean isPromoted() {
        return mIsPromoted;
    }

    public boolean isFavorite() {
        return mIsFavorite;
    }

    public void setFavorite(boolean favorite) {
        mIsFavorite = favorite;
    }

    public boolean isChainModel() {
        return mIsChainModel;
    }

    public List<String> getOfferTags() {
        return mOfferTags;
    }

    public RestaurantAddress getAddress() {
        return mAddress;
    }

    public RestaurantOffer getOffer() {
        return mOffer;
    }

    public List<TimeTableEntry> getTimeTableEntries() {
        return mTimeTableEntries;
    }

    public boolean isServing() {
        return mIsServing;
    }

    public void setServing(boolean serving) {
        mIsServing = serving;
    }

    public void setDiscounts(List<Discount> discounts) {
        mDiscounts = discounts;
    }

    public Discount getDiscount() {
        return mDiscount;
    }

    public List<Discount> getDiscounts() {
        return mDiscounts;
    }

    /**
     * True as soon as one discount has mode BUSINESS. Discounts whose mode is null are skipped,
     * not compared.
     */
    public boolean hasBusinessDiscount() {
        if (hasDiscounts()) {
            for (Discount discount : mDiscounts) {
                if (discount.getMode() != null && discount.getMode().equals(Discount.Mode.BUSINESS)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the first BUSINESS discount in list order. It returns null when the list is null or
     * contains none.
     */
    public Discount getBusinessDiscount() {
        if (mDiscounts == null) {
            return null;
        }

        for (Discount discount : mDiscounts) {
            if (discount.getMode() != null && discount.getMode().equals(Discount.Mode.BUSINESS)) {
                return discount;
            }
        }

        return null;
    }

    public String getBusinessDiscountLogo() {
        Discount discount = getBusinessDiscount();
        // An empty logo string is treated the same as a missing one, so callers get either a
        // usable value or null.
        return (discount != null && !TextUtils.isEmpty(discount.getLogo())) ? discount.getLogo() : null;
    }

    public String getBusinessDiscountDescription() {
        Discount discount = getBusinessDiscount();
        // Falls back to an empty string instead of null, so callers can show the result directly.
        return (discount != null && discount.getDescription() != null) ? discount.getDescription() : "";
    }

    /**
     * Rebuilds mReminderItems as a map from each reminder tag in the provisioning to the menu
     * items carrying that tag.
     */
    public void updateReminderItemsFromMenu(Menu menu) {
        Provisioning prov = AppState.getInstance().getProvisioning();

        // With no categories, no provisioning, or reminders switched off, the map is cleared to
        // null instead of being left stale.
        if (menu.getCategories() == null || prov == null || !prov.hasReminders()) {
            mReminderItems = null;
            return;
        }

        // Observable.from over a list with no scheduler emits synchronously. Both pipelines
        // therefore finish inside their subscribe calls, and localTags is full before the second
        // pipeline filters on it.
        List<String> localTags = new ArrayList<>();
        mReminderItems = new HashMap<>();

        // Collect the reminder tags, each starting with an empty item list
        Observable.from(prov.getReminders())
            .map(Provisioning.Reminder::getTag)
            .doOnNext(tag -> mReminderItems.put(tag, new ArrayList<>()))
            .toList()
            .subscribe(localTags::addAll);

        // File every menu item under each reminder tag it carries
        Observable.from(menu.getCategories())
            .filter(cat -> cat.getItems() != null && !cat.getItems().isEmpty())
            .flatMap(cat -> Observable.from(cat.getItems()))
            .filter(item -> item.getTags() != null && !item.getTags().isEmpty())
            .filter(item -> !Collections.disjoint(item.getTags(), localTags))
            .subscribe(item -> {
                // For each matching item, every reminder tag is checked on its own. For example,
                // with tags a and b, an item tagged [b, c] is filed only under b, while one tagged
                // [a, b] is filed under both.
                Observable.from(localTags)
                    .subscribe(tag -> {
                        if (item.getTags().contains(tag)) {
                            // get cannot return null here because every tag in localTags was
                            // seeded with an empty list above.
                            mReminderItems.get(tag).add(item);
                        }
                    });
            });
    }

    public Map<String, List<MenuCategory.Item>> getReminderItems() {
        return mReminderItems;
    }

    /**
     * False when the map was never built or was cleared, when the tag is unknown, or when no item
     * carries that tag.
     */
    public boolean hasReminderItemsWithTag(String tag) {
        return mReminderItems != null && mReminderItems.containsKey(tag) && !mReminderItems.get(tag).isEmpty();
    }

    public boolean hasRatings() {
        // A restaurant with zero ratings, or a negative count, reports no ratings.
        return getNumRatings() > 0;
    }

    public boolean hasOwnDelivery() {
        return mHasOwnDelivery;
    }

    /**
     * An unset value defaults to CUSTOMER and is stored back into the field, so later Parcel
     * writes carry CUSTOMER instead of null.
     */
    public DeliveryCostBuyer getDeliveryCostBuyer() {
        if (mDeliveryCostBuyer == null) {
            mDeliveryCostBuyer = DeliveryCostBuyer.CUSTOMER;
        }

        return mDeliveryCostBuyer;
    }

    /**
     * One timetable row as received from JSON, kept as two strings without any parsing.
     */
    @Parcel
    public static final class TimeTableEntry {
        @SerializedName(value = "day")
        String mDay;
        @SerializedName(value = "times")
        String mTimes;

        public TimeTableEntry() { }

        public String getDay() {
            return mDay;
        }

        public String getTimes() {
            return mTimes;
        }
    }
}
