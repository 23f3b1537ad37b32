/*
 * Groups cart products under one offer id and an optional bundle number. The public constructor
 * builds it with an empty list, and addProduct fills it.
 */
package gr.bribenor.com.clickdelivery.api.model;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * The products of one offer of a past order, gathered to add that offer to the cart again.
 * Parcelled by ReorderOfferBundle$$Parcelable.
 */
@Parcel
public class ReorderOfferBundle {

    Integer mBundle;
    long mOfferId;
    List<CartProduct> mProducts;

    /**
     * Leaves mProducts null. Only the public constructor or the read of
     * ReorderOfferBundle$$Parcelable sets a list.
     */
    ReorderOfferBundle() {
    }

    public ReorderOfferBundle(Integer bundle, long offerId) {
        mBundle = bundle;
        mOfferId = offerId;
        mProducts = new ArrayList<>();
    }

    public void addProduct(CartProduct product) {
        mProducts.add(product);
    }

    public long getOfferId() {
        return mOfferId;
    }

    public List<CartProduct> getProducts() {
        return mProducts;
    }
}
