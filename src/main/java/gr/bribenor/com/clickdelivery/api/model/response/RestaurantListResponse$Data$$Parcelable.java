/*
 * Writes and reads the five members of RestaurantListResponse.Data to and from an Android Parcel.
 * Each list is stored as a count followed by its elements, with -1 marking a null list. Each
 * element goes to its own type's wrapper, and the Area goes to its wrapper with no count. Write
 * and read must follow the same order: featured items, restaurants, area, filters, sorting
 * filters. This order differs from the declaration order in Data. One IdentityCollection threads
 * through all nested calls, so a shared element is encoded once and later referenced by number.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RestaurantListResponse$Data$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse.Data>
{

    private gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse.Data data;

    public static final Parcelable.Creator<RestaurantListResponse$Data$$Parcelable> CREATOR = new Parcelable.Creator<RestaurantListResponse$Data$$Parcelable>() {


        @Override
        public RestaurantListResponse$Data$$Parcelable createFromParcel(Parcel parcel$$6) {
            // Each top-level read gets its own collection, so numbers from another parcel cannot
            // match.
            return new RestaurantListResponse$Data$$Parcelable(RestaurantListResponse$Data$$Parcelable.read(parcel$$6, new IdentityCollection()));
        }

        @Override
        public RestaurantListResponse$Data$$Parcelable[] newArray(int size) {
            return new RestaurantListResponse$Data$$Parcelable[size] ;
        }

    }
    ;

    public RestaurantListResponse$Data$$Parcelable(gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse.Data data2) {
        data = data2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(data, parcel$$1, flags, new IdentityCollection());
    }

    /**
     * The leading int is this object's identity. A known object writes only that number and stops.
     * A new object gets a number from put and then its lists and area.
     */
    public static void write(gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse.Data data2, Parcel parcel$$3, int flags, IdentityCollection identityCollection$$1) {
        int identity$$1 = identityCollection$$1 .getKey(data2);
        if (identity$$1 != -1) {
            parcel$$3 .writeInt(identity$$1);
        } else {
            parcel$$3 .writeInt(identityCollection$$1 .put(data2));
            // A null list becomes the count -1, and an empty list becomes 0, so the reader can
            // rebuild the two cases differently.
            if (data2.mRestaurantFeaturedMenuItems == null) {
                parcel$$3 .writeInt(-1);
            } else {
                // The size comes first, then each element in iteration order. For example, three
                // featured items write 3 followed by three item records.
                parcel$$3 .writeInt(data2.mRestaurantFeaturedMenuItems.size());
                for (gr.bribenor.com.clickdelivery.api.model.RestaurantFeaturedMenuItem restaurantfeaturedmenuitem : data2.mRestaurantFeaturedMenuItems) {
                    gr.bribenor.com.clickdelivery.api.model.RestaurantFeaturedMenuItem$$Parcelable.write(restaurantfeaturedmenuitem, parcel$$3, flags, identityCollection$$1);
                }
            }
            if (data2.mRestaurants == null) {
                parcel$$3 .writeInt(-1);
            } else {
                parcel$$3 .writeInt(data2.mRestaurants.size());
                for (gr.bribenor.com.clickdelivery.api.model.Restaurant restaurant : data2.mRestaurants) {
                    gr.bribenor.com.clickdelivery.api.model.Restaurant$$Parcelable.write(restaurant, parcel$$3, flags, identityCollection$$1);
                }
            }
            // A null mArea is left to the Area wrapper to encode, so no count or marker is written
            // here.
            gr.bribenor.com.clickdelivery.api.model.Area$$Parcelable.write(data2.mArea, parcel$$3, flags, identityCollection$$1);
            if (data2.mFilters == null) {
                parcel$$3 .writeInt(-1);
            } else {
                parcel$$3 .writeInt(data2.mFilters.size());
                for (gr.bribenor.com.clickdelivery.api.model.RestaurantFilter restaurantfilter : data2.mFilters) {
                    gr.bribenor.com.clickdelivery.api.model.RestaurantFilter$$Parcelable.write(restaurantfilter, parcel$$3, flags, identityCollection$$1);
                }
            }
            // Sorting filters come last. Adding a field means adding it at the matching point in
            // read as well.
            if (data2.mSortingFilters == null) {
                parcel$$3 .writeInt(-1);
            } else {
                parcel$$3 .writeInt(data2.mSortingFilters.size());
                for (gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter restaurantsortingfilter : data2.mSortingFilters) {
                    gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter$$Parcelable.write(restaurantsortingfilter, parcel$$3, flags, identityCollection$$1);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse.Data getParcel() {
        return data;
    }

    /**
     * Mirrors write step by step. A number already registered returns the existing instance,
     * unless it is only reserved, which signals a loop and throws ParcelerRuntimeException.
     */
    public static gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse.Data read(Parcel parcel$$7, IdentityCollection identityCollection$$3) {
        int id$$3 = parcel$$7 .readInt();
        if (identityCollection$$3 .containsKey(id$$3)) {
            if (identityCollection$$3 .isReserved(id$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse.Data) identityCollection$$3 .get(id$$3));
        }
        // The empty Data is registered before its lists are filled, so nested reads sharing the
        // collection can see it.
        int key$$5 = identityCollection$$3 .reserve();
        gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse.Data data$$1 = new gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse.Data();
        identityCollection$$3 .put(key$$5, data$$1);
        int count$$3 = parcel$$7 .readInt();
        java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.RestaurantFeaturedMenuItem> list$$3;
        // Any negative count, not only -1, yields a null list. A count of 0 yields an empty
        // ArrayList.
        if (count$$3 < 0) {
            list$$3 = null;
        } else {
            // The list is sized to the count read. With a count of 3, three item records are read
            // in order and added.
            list$$3 = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.RestaurantFeaturedMenuItem>(count$$3);
            for (int i$$3 = 0;
            i$$3 < count$$3; i$$3++) {
                list$$3 .add(gr.bribenor.com.clickdelivery.api.model.RestaurantFeaturedMenuItem$$Parcelable.read(parcel$$7, identityCollection$$3));
            }
        }
        data$$1 .mRestaurantFeaturedMenuItems = list$$3;
        int count$$4 = parcel$$7 .readInt();
        java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.Restaurant> list$$4;
        if (count$$4 < 0) {
            list$$4 = null;
        } else {
            list$$4 = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.Restaurant>(count$$4);
            for (int i$$4 = 0;
            i$$4 < count$$4; i$$4++) {
                list$$4 .add(gr.bribenor.com.clickdelivery.api.model.Restaurant$$Parcelable.read(parcel$$7, identityCollection$$3));
            }
        }
        data$$1 .mRestaurants = list$$4;
        // The Area sits between the restaurants and filters counts, as in write, and is read with
        // no count of its own.
        data$$1 .mArea = gr.bribenor.com.clickdelivery.api.model.Area$$Parcelable.read(parcel$$7, identityCollection$$3);
        int count$$5 = parcel$$7 .readInt();
        java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.RestaurantFilter> list$$5;
        if (count$$5 < 0) {
            list$$5 = null;
        } else {
            list$$5 = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.RestaurantFilter>(count$$5);
            for (int i$$5 = 0;
            i$$5 < count$$5; i$$5++) {
                list$$5 .add(gr.bribenor.com.clickdelivery.api.model.RestaurantFilter$$Parcelable.read(parcel$$7, identityCollection$$3));
            }
        }
        data$$1 .mFilters = list$$5;
        int count$$6 = parcel$$7 .readInt();
        java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter> list$$6;
        // The same negative-means-null rule applies to the sorting filters, the final value in
        // this object's encoding.
        if (count$$6 < 0) {
            list$$6 = null;
        } else {
            list$$6 = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter>(count$$6);
            for (int i$$6 = 0;
            i$$6 < count$$6; i$$6++) {
                list$$6 .add(gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter$$Parcelable.read(parcel$$7, identityCollection$$3));
            }
        }
        data$$1 .mSortingFilters = list$$6;
        // Files the finished Data under the writer's number so later back-references to that
        // number return this instance.
        identityCollection$$3 .put(id$$3, data$$1);
        return data$$1;
    }
}
