/*
 * Lets a RestaurantFragmentOptions travel through an Android Parcel, using Parceler's
 * IdentityCollection so each instance is written once and later occurrences are written as a
 * back-reference id. writeToParcel and CREATOR each start a fresh identity map and delegate to the
 * static write and read, which must stay in lockstep: every field is written and read in the same
 * order with the same encoding. Nested offer bundles go through ReorderOfferBundle$$Parcelable
 * with the same map, so objects shared between them are restored as shared.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.options;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.ReorderOfferBundle;
import gr.bribenor.com.clickdelivery.api.model.ReorderOfferBundle$$Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RestaurantFragmentOptions$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.ui.fragment.options.RestaurantFragmentOptions>
{

    private gr.bribenor.com.clickdelivery.ui.fragment.options.RestaurantFragmentOptions restaurantFragmentOptions;

    public RestaurantFragmentOptions$$Parcelable(gr.bribenor.com.clickdelivery.ui.fragment.options.RestaurantFragmentOptions options)
    {
        restaurantFragmentOptions = options;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(restaurantFragmentOptions, parcel, flags, new IdentityCollection());
    }

    public static void write(gr.bribenor.com.clickdelivery.ui.fragment.options.RestaurantFragmentOptions options, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // getKey returns -1 for an instance not yet written; an instance already written gets only
        // its id, which read resolves from its own map.
        int identity = identityMap.getKey(options);
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put assigns a fresh id and that id always goes first, because read starts by reading
            // it.
            parcel.writeInt(identityMap.put(options));
            // The nullable Long is written as a flag, -1 for null or 1 for present, followed by
            // the value; read treats any negative flag as null and then reads no long.
            if (options.mRestaurantId == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeLong(options.mRestaurantId.longValue());
            }
            parcel.writeString(options.mRestaurantSlug);
            // The enum travels as its name, with null as a null string; read turns it back with
            // Enum.valueOf, which throws IllegalArgumentException for a name that matches no
            // constant.
            Cart.PaymentMethod paymentMethod = options.mPaymentMethod;
            String s;
            if (paymentMethod == null)
            {
                s = null;
            } else
            {
                s = paymentMethod.name();
            }
            parcel.writeString(s);
            // A size of -1 marks a null list, so read can tell null apart from an empty list,
            // which is written as size 0.
            if (options.mOfferBundles == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(options.mOfferBundles.size());
                Iterator<ReorderOfferBundle> iterator = options.mOfferBundles.iterator();
                while (iterator.hasNext()) 
                {
                    ReorderOfferBundle reorderOfferBundle = iterator.next();
                    ReorderOfferBundle$$Parcelable.write(reorderOfferBundle, parcel, flags, identityMap);
                }
            }
            // Booleans are written as 1 or 0 ints, in the order read expects: mark-as-selected,
            // open-cart, chain-model.
            parcel.writeInt(options.mMarkAsSelected ? 1 : 0);
            parcel.writeInt(options.mOpenCart ? 1 : 0);
            parcel.writeInt(options.mIsChainModel ? 1 : 0);
            parcel.writeString(options.mMenuItemCode);
        }
    }

    @Override
    public gr.bribenor.com.clickdelivery.ui.fragment.options.RestaurantFragmentOptions getParcel()
    {
        return restaurantFragmentOptions;
    }

    public static gr.bribenor.com.clickdelivery.ui.fragment.options.RestaurantFragmentOptions read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // A known id is either a finished instance, which is returned so references stay shared,
        // or a slot still reserved because that object is mid-read, which means a cycle.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (gr.bribenor.com.clickdelivery.ui.fragment.options.RestaurantFragmentOptions) identityMap.get(identity);
        }
        // The slot is reserved before the nested bundles are read, so a bundle pointing back at
        // this object is caught as a loop instead of recursing.
        int reservation = identityMap.reserve();
        int restaurantIdFlag = parcel.readInt();
        ArrayList<ReorderOfferBundle> offerBundles = null;
        Long restaurantId = restaurantIdFlag < 0 ? null : Long.valueOf(parcel.readLong());
        String restaurantSlug = parcel.readString();
        String paymentMethodName = parcel.readString();
        Cart.PaymentMethod paymentMethod;
        if (paymentMethodName == null)
        {
            paymentMethod = null;
        } else
        {
            paymentMethod = Enum.valueOf(Cart.PaymentMethod.class, paymentMethodName);
        }
        int offerBundlesSize = parcel.readInt();
        if (offerBundlesSize >= 0)
        {
            offerBundles = new ArrayList<>(offerBundlesSize);
            for (int i = 0; i < offerBundlesSize; i++)
            {
                offerBundles.add(ReorderOfferBundle$$Parcelable.read(parcel, identityMap));
            }
        }
        boolean markAsSelected = parcel.readInt() == 1;
        boolean openCart = parcel.readInt() == 1;
        boolean isChainModel = parcel.readInt() == 1;
        String menuItemCode = parcel.readString();
        gr.bribenor.com.clickdelivery.ui.fragment.options.RestaurantFragmentOptions options = new gr.bribenor.com.clickdelivery.ui.fragment.options.RestaurantFragmentOptions(restaurantId, restaurantSlug, paymentMethod, offerBundles, markAsSelected, openCart, isChainModel, menuItemCode);
        // The finished object replaces the reservation and is also stored under the id from the
        // stream, so later back-references to that id resolve to it.
        identityMap.put(reservation, options);
        identityMap.put(identity, options);
        return options;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.ui.fragment.options.RestaurantFragmentOptions$$Parcelable> CREATOR = new android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.ui.fragment.options.RestaurantFragmentOptions$$Parcelable>()
    {
        @Override
        public RestaurantFragmentOptions$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each top-level unparcel gets its own identity map, so ids never carry over between
            // parcels.
            return new RestaurantFragmentOptions$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RestaurantFragmentOptions$$Parcelable[] newArray(int size)
        {
            return new RestaurantFragmentOptions$$Parcelable[size];
        }
    };
}
