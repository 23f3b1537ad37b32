/*
 * Holds the inputs for showing one menu item: its code, two images, an optional cart product and
 * optional offer details. Callers build it through newBuilder, which requires the item code. The
 * Parceler annotation lets it travel in a parcel through its wrapper class, which reads the
 * package-private fields directly and rebuilds the object with the seven-argument constructor.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.options;

import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.Offer;

import org.parceler.Parcel;

@Parcel
public class MenuItemFragmentOptions {

    String mItemCode;
    String mItemImage;
    String mCoverImage;
    CartProduct mCartProduct;
    /**
     * A Long rather than a long, so that a missing offer line stays distinct from every numeric
     * value.
     */
    Long mOfferLine;
    int mOfferPosition;
    Offer mOffer;

    /**
     * Package-private and used when rebuilding from a parcel; its argument order must match the
     * order in which the fields are read there.
     */
    MenuItemFragmentOptions(String itemCode, String itemImage, String coverImage, CartProduct cartProduct, Long offerLine, int offerPosition, Offer offer) {
        mItemCode = itemCode;
        mItemImage = itemImage;
        mCoverImage = coverImage;
        mCartProduct = cartProduct;
        mOfferLine = offerLine;
        mOfferPosition = offerPosition;
        mOffer = offer;
    }

    private MenuItemFragmentOptions(Builder builder) {
        mItemCode = builder.mItemCode;
        mItemImage = builder.mItemImage;
        mCoverImage = builder.mCoverImage;
        mCartProduct = builder.mCartProduct;
        mOfferLine = builder.mOfferLine;
        mOfferPosition = builder.mOfferPosition;
        mOffer = builder.mOffer;
    }

    /**
     * The item code is the only value given up front; every other option takes its Builder
     * default.
     */
    public static Builder newBuilder(String itemCode) {
        return new Builder(itemCode);
    }

    public String getItemCode() {
        return mItemCode;
    }

    public String getItemImage() {
        return mItemImage;
    }

    public String getCoverImage() {
        return mCoverImage;
    }

    public CartProduct getCartProduct() {
        return mCartProduct;
    }

    public Long getOfferLine() {
        return mOfferLine;
    }

    public int getOfferPosition() {
        return mOfferPosition;
    }

    public Offer getOffer() {
        return mOffer;
    }

    public static final class Builder {
        private String mItemCode;
        private String mItemImage = null;
        private String mCoverImage = null;
        private CartProduct mCartProduct = null;
        private Long mOfferLine = null;
        /**
         * Defaults to -1 when offerPosition is never called, while the other optional fields
         * default to null.
         */
        private int mOfferPosition = -1;
        private Offer mOffer = null;

        private Builder(String itemCode) {
            mItemCode = itemCode;
        }

        public Builder itemImage(String image) {
            mItemImage = image;
            return this;
        }

        public Builder coverImage(String image) {
            mCoverImage = image;
            return this;
        }

        public Builder cartProduct(CartProduct cartProduct) {
            mCartProduct = cartProduct;
            return this;
        }

        public Builder offerLine(Long offerLine) {
            mOfferLine = offerLine;
            return this;
        }

        public Builder offerPosition(int offerPosition) {
            mOfferPosition = offerPosition;
            return this;
        }

        public Builder offer(Offer offer) {
            mOffer = offer;
            return this;
        }

        public MenuItemFragmentOptions build() {
            return new MenuItemFragmentOptions(this);
        }
    }
}
