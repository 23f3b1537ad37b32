/*
 * Copies a Restaurant into an Android Parcel and rebuilds it, following the Parceler library's
 * wrapper contract. writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to
 * the static write and read. Those methods hand the same collection down to the Discount,
 * RestaurantOffer, TimeTableEntry, MenuCategory.Item and RestaurantAddress converters, so an
 * instance that appears twice is written once and afterwards referred to by its integer key. read
 * consumes values in exactly the order write emits them. A field added, removed or moved on one
 * side must be changed the same way on the other, or every value after it is misread.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Restaurant$$Parcelable implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.Restaurant> {

	/**
	 * The wrapped instance: set by the constructor on the write side, or by read inside CREATOR,
	 * and returned by getParcel.
	 */
	private gr.bribenor.com.clickdelivery.api.model.Restaurant restaurant$$0;

	public Restaurant$$Parcelable(gr.bribenor.com.clickdelivery.api.model.Restaurant restaurant) {
		restaurant$$0 = restaurant;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// A new collection for each top-level write, so identity keys are only meaningful within
		// this one parcel.
		write(restaurant$$0, parcel, flags, new IdentityCollection());
	}

	public static void write(gr.bribenor.com.clickdelivery.api.model.Restaurant restaurant, Parcel parcel, int flags, IdentityCollection identityMap) {
		// getKey gives -1 for an instance not yet recorded during this write, which selects the
		// full-write branch.
		int identity = identityMap.getKey(restaurant);
		if (identity != -1) {
			// A repeat writes only its key. On the read side that key is already in the map, so
			// the same rebuilt instance is returned and shared references survive the round trip.
			parcel.writeInt(identity);
		} else {
			// put records the instance and returns its new key. The key is written first so the
			// reader can register the rebuilt object under the same number.
			parcel.writeInt(identityMap.put(restaurant));
			// Lists carry a length prefix, with -1 for null, so null and empty stay distinct. For
			// example, ["Pizza","Sushi"] writes 2,"Pizza","Sushi"; an empty list writes 0; null
			// writes only -1.
			if (restaurant.mCuisines == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(restaurant.mCuisines.size());
				for (String cuisine : restaurant.mCuisines) {
					parcel.writeString(cuisine);
				}
			}

			parcel.writeString(restaurant.mBasicCuisine);
			// Nested objects are written inline by their own converters, and the shared collection
			// lets them be back-referenced too.
			Discount$$Parcelable.write(restaurant.mDiscount, parcel, flags, identityMap);
			// Booleans travel as 1 or 0, and read turns only 1 into true.
			parcel.writeInt(restaurant.mHasCredit ? 1 : 0);
			parcel.writeString(restaurant.mDescription);
			parcel.writeInt(restaurant.mHasCoupons ? 1 : 0);
			parcel.writeInt(restaurant.mIsNew ? 1 : 0);
			if (restaurant.mDiscounts == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(restaurant.mDiscounts.size());
				for (Discount discount : restaurant.mDiscounts) {
					Discount$$Parcelable.write(discount, parcel, flags, identityMap);
				}
			}

			parcel.writeString(restaurant.mMessage);
			parcel.writeLong(restaurant.id);
			parcel.writeInt(restaurant.mHasCash ? 1 : 0);
			parcel.writeString(restaurant.mLogo);
			parcel.writeInt(restaurant.mNumRatings);
			parcel.writeDouble(restaurant.mDeliveryCost);
			parcel.writeString(restaurant.mSlug);
			parcel.writeInt(restaurant.mRank);
			parcel.writeInt(restaurant.mDeliveryEta);
			parcel.writeDouble(restaurant.mMinimumOrder);
			parcel.writeInt(restaurant.mHasOwnDelivery ? 1 : 0);
			parcel.writeInt(restaurant.mIsChainModel ? 1 : 0);
			RestaurantOffer$$Parcelable.write(restaurant.mOffer, parcel, flags, identityMap);
			parcel.writeInt(restaurant.mIsPromoted ? 1 : 0);
			parcel.writeDouble(restaurant.mDistance);
			parcel.writeString(restaurant.mCover);
			parcel.writeString(restaurant.mWorkphone);
			parcel.writeInt(restaurant.mIsOpen ? 1 : 0);
			if (restaurant.mTimeTableEntries == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(restaurant.mTimeTableEntries.size());
				for (gr.bribenor.com.clickdelivery.api.model.Restaurant.TimeTableEntry timeTableEntry : restaurant.mTimeTableEntries) {
					Restaurant$TimeTableEntry$$Parcelable.write(timeTableEntry, parcel, flags, identityMap);
				}
			}

			// The map is written as its entry count, then for each entry its key string and its
			// item list with the same size-or-minus-one prefix. Entry order is whatever the map's
			// iteration gives.
			if (restaurant.mReminderItems == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(restaurant.mReminderItems.size());
				for (Map.Entry<String, List<MenuCategory.Item>> entry : restaurant.mReminderItems.entrySet()) {
					parcel.writeString(entry.getKey());
					if (entry.getValue() == null) {
						parcel.writeInt(-1);
					} else {
						parcel.writeInt(entry.getValue().size());
						for (MenuCategory.Item item : entry.getValue()) {
							MenuCategory$Item$$Parcelable.write(item, parcel, flags, identityMap);
						}
					}

				}
			}

			parcel.writeInt(restaurant.mHasPickup ? 1 : 0);
			parcel.writeDouble(restaurant.mAverageRating);
			if (restaurant.mOfferTags == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(restaurant.mOfferTags.size());
				for (String offerTag : restaurant.mOfferTags) {
					parcel.writeString(offerTag);
				}
			}

			parcel.writeInt(restaurant.mHasDelivery ? 1 : 0);
			RestaurantAddress$$Parcelable.write(restaurant.mAddress, parcel, flags, identityMap);
			gr.bribenor.com.clickdelivery.api.model.Restaurant.DeliveryCostBuyer deliveryCostBuyer = restaurant.mDeliveryCostBuyer;
			// The enum is stored by constant name, or as a null string when unset.
			parcel.writeString(deliveryCostBuyer == null ? null : deliveryCostBuyer.name());
			parcel.writeInt(restaurant.mIsFavorite ? 1 : 0);
			parcel.writeInt(restaurant.mIsServing ? 1 : 0);
			parcel.writeString(restaurant.mTitle);
			parcel.writeInt(restaurant.mHasOffers ? 1 : 0);
			parcel.writeInt(restaurant.mHasDiscounts ? 1 : 0);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public gr.bribenor.com.clickdelivery.api.model.Restaurant getParcel() {
		return restaurant$$0;
	}

	/**
	 * Android looks up this static CREATOR to rebuild the wrapper, and each call reads with its
	 * own fresh collection.
	 */
	public static final Parcelable.Creator<Restaurant$$Parcelable> CREATOR = new Parcelable.Creator<Restaurant$$Parcelable>() {
		@Override
		public Restaurant$$Parcelable createFromParcel(Parcel parcel) {
			return new Restaurant$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public Restaurant$$Parcelable[] newArray(int size) {
			return new Restaurant$$Parcelable[size];
		}
	};

	public static gr.bribenor.com.clickdelivery.api.model.Restaurant read(Parcel parcel, IdentityCollection identityMap) {
		int identity = parcel.readInt();
		// A key already in the map means this restaurant was fully or partly built earlier in the
		// same parcel.
		if (identityMap.containsKey(identity)) {
			// A key that is still only reserved belongs to an object whose read has not finished.
			// Returning it would hand out a half-filled instance, so reading stops with an
			// exception.
			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (gr.bribenor.com.clickdelivery.api.model.Restaurant) identityMap.get(identity);
		}
		// The empty Restaurant is registered under a reserved key before any field is read, and
		// the nested reads below see that reservation.
		int reservedIdentity = identityMap.reserve();
		gr.bribenor.com.clickdelivery.api.model.Restaurant restaurant = new gr.bribenor.com.clickdelivery.api.model.Restaurant();
		identityMap.put(reservedIdentity, restaurant);
		int cuisinesSize = parcel.readInt();
		List<String> cuisines;
		// A negative prefix is the -1 that write emits for null, so the field is restored as null
		// rather than as an empty list.
		if (cuisinesSize < 0) {
			cuisines = null;
		} else {
			cuisines = new ArrayList<String>(cuisinesSize);
			for (int index = 0; index < cuisinesSize; index++) {
				String cuisine;
				cuisine = parcel.readString();
				cuisines.add(cuisine);
			}
		}
		restaurant.mCuisines = cuisines;
		restaurant.mBasicCuisine = parcel.readString();
		restaurant.mDiscount = Discount$$Parcelable.read(parcel, identityMap);
		restaurant.mHasCredit = parcel.readInt() == 1;
		restaurant.mDescription = parcel.readString();
		restaurant.mHasCoupons = parcel.readInt() == 1;
		restaurant.mIsNew = parcel.readInt() == 1;
		int discountsSize = parcel.readInt();
		List<Discount> discounts;
		if (discountsSize < 0) {
			discounts = null;
		} else {
			discounts = new ArrayList<Discount>(discountsSize);
			for (int index = 0; index < discountsSize; index++) {
				Discount discount;
				discount = Discount$$Parcelable.read(parcel, identityMap);
				discounts.add(discount);
			}
		}
		restaurant.mDiscounts = discounts;
		restaurant.mMessage = parcel.readString();
		restaurant.id = parcel.readLong();
		restaurant.mHasCash = parcel.readInt() == 1;
		restaurant.mLogo = parcel.readString();
		restaurant.mNumRatings = parcel.readInt();
		restaurant.mDeliveryCost = parcel.readDouble();
		restaurant.mSlug = parcel.readString();
		restaurant.mRank = parcel.readInt();
		restaurant.mDeliveryEta = parcel.readInt();
		restaurant.mMinimumOrder = parcel.readDouble();
		restaurant.mHasOwnDelivery = parcel.readInt() == 1;
		restaurant.mIsChainModel = parcel.readInt() == 1;
		restaurant.mOffer = RestaurantOffer$$Parcelable.read(parcel, identityMap);
		restaurant.mIsPromoted = parcel.readInt() == 1;
		restaurant.mDistance = parcel.readDouble();
		restaurant.mCover = parcel.readString();
		restaurant.mWorkphone = parcel.readString();
		restaurant.mIsOpen = parcel.readInt() == 1;
		int timeTableSize = parcel.readInt();
		List<gr.bribenor.com.clickdelivery.api.model.Restaurant.TimeTableEntry> timeTableEntries;
		if (timeTableSize < 0) {
			timeTableEntries = null;
		} else {
			timeTableEntries = new ArrayList<gr.bribenor.com.clickdelivery.api.model.Restaurant.TimeTableEntry>(timeTableSize);
			for (int index = 0; index < timeTableSize; index++) {
				gr.bribenor.com.clickdelivery.api.model.Restaurant.TimeTableEntry timeTableEntry;
				timeTableEntry = Restaurant$TimeTableEntry$$Parcelable.read(parcel, identityMap);
				timeTableEntries.add(timeTableEntry);
			}
		}
		restaurant.mTimeTableEntries = timeTableEntries;
		int reminderItemsSize = parcel.readInt();
		Map<String, List<MenuCategory.Item>> reminderItems;
		if (reminderItemsSize < 0) {
			reminderItems = null;
		} else {
			// MapsUtil picks an initial HashMap capacity for the known entry count.
			reminderItems = new HashMap<String, List<MenuCategory.Item>>(MapsUtil.initialHashMapCapacity(reminderItemsSize));
			for (int index = 0; index < reminderItemsSize; index++) {
				String tag;
				tag = parcel.readString();
				List<MenuCategory.Item> items;
				int itemsSize = parcel.readInt();
				if (itemsSize < 0) {
					items = null;
				} else {
					items = new ArrayList<MenuCategory.Item>(itemsSize);
					for (int itemIndex = 0; itemIndex < itemsSize; itemIndex++) {
						MenuCategory.Item item;
						item = MenuCategory$Item$$Parcelable.read(parcel, identityMap);
						items.add(item);
					}
				}
				// A list written as -1 comes back as a null value under its key, not as a missing
				// key.
				reminderItems.put(tag, items);
			}
		}
		restaurant.mReminderItems = reminderItems;
		restaurant.mHasPickup = parcel.readInt() == 1;
		restaurant.mAverageRating = parcel.readDouble();
		int offerTagsSize = parcel.readInt();
		List<String> offerTags;
		if (offerTagsSize < 0) {
			offerTags = null;
		} else {
			offerTags = new ArrayList<String>(offerTagsSize);
			for (int index = 0; index < offerTagsSize; index++) {
				String offerTag;
				offerTag = parcel.readString();
				offerTags.add(offerTag);
			}
		}
		restaurant.mOfferTags = offerTags;
		restaurant.mHasDelivery = parcel.readInt() == 1;
		RestaurantAddress address = RestaurantAddress$$Parcelable.read(parcel, identityMap);
		restaurant.mAddress = address;
		String deliveryCostBuyerName = parcel.readString();
		// Enum.valueOf throws IllegalArgumentException if the stored name matches no
		// DeliveryCostBuyer constant.
		restaurant.mDeliveryCostBuyer = deliveryCostBuyerName == null ? null : (gr.bribenor.com.clickdelivery.api.model.Restaurant.DeliveryCostBuyer) Enum.valueOf(gr.bribenor.com.clickdelivery.api.model.Restaurant.DeliveryCostBuyer.class, deliveryCostBuyerName);
		restaurant.mIsFavorite = parcel.readInt() == 1;
		restaurant.mIsServing = parcel.readInt() == 1;
		restaurant.mTitle = parcel.readString();
		restaurant.mHasOffers = parcel.readInt() == 1;
		restaurant.mHasDiscounts = parcel.readInt() == 1;
		// The finished object is registered under the key read at the start, so later references
		// to that key in the parcel resolve to this instance.
		identityMap.put(identity, restaurant);
		return restaurant;
	}
}
