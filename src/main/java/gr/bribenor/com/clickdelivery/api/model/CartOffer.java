/*
 * Groups an offer with its price and the cart products chosen for it. It is created either through
 * the public constructor, which the parcel reader calls, or through
 * newBuilder(offer).price(...).products(...).build().
 */
package gr.bribenor.com.clickdelivery.api.model;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class CartOffer {

    Offer mOffer;
    List<CartProduct> mProducts;
    double mPrice;

    /**
     * The argument order offer, price, products is what CartOffer$$Parcelable.read passes.
     */
    public CartOffer(Offer offer, double price, List<CartProduct> products) {
        mOffer = offer;
        mPrice = price;
        mProducts = products;
    }

    private CartOffer(Builder builder) {
        mOffer = builder.mOffer;
        mPrice = builder.mPrice;
        mProducts = builder.mProducts;
    }

    /**
     * Unless set on the builder, price stays 0.0 and products stays null; build copies the
     * builder's values into a new instance, and a list given to products is shared rather than
     * copied.
     */
    public static Builder newBuilder(Offer offer) {
        return new Builder(offer);
    }

    public Offer getOffer() {
        return mOffer;
    }

    public double getPrice() {
        return mPrice;
    }

    public List<CartProduct> getProducts() {
        return mProducts;
    }

    public static final class Builder {
        private Offer mOffer;
        private double mPrice;
        private List<CartProduct> mProducts;

        private Builder(Offer offer) {
            mOffer = offer;
        }

        public Builder price(double val) {
            mPrice = val;
            return this;
        }

        public Builder products(List<CartProduct> val) {
            mProducts = val;
            return this;
        }

        public CartOffer build() {
            return new CartOffer(this);
        }
    }
}
