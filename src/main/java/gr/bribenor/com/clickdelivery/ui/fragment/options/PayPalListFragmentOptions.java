/*
 * Holds immutable options for a PayPal list screen: a select flag, whether adding is allowed, and
 * a price. It is created through newBuilder and rebuilt from a parcel through the package-private
 * constructor.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.options;

import org.parceler.Parcel;

@Parcel
public class PayPalListFragmentOptions {

    final boolean mIsSelectMode;
    final boolean mAllowAdd;
    final double mPrice;

    PayPalListFragmentOptions(boolean isSelectMode, boolean allowAdd, double price) {
        mIsSelectMode = isSelectMode;
        mAllowAdd = allowAdd;
        mPrice = price;
    }

    private PayPalListFragmentOptions(Builder builder) {
        mIsSelectMode = builder.isSelectMode;
        mAllowAdd = builder.allowAdd;
        mPrice = builder.price;
    }

    public static Builder newBuilder(boolean isSelectMode) {
        return new Builder(isSelectMode);
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    public boolean allowAdd() {
        return mAllowAdd;
    }

    public double getPrice() {
        return mPrice;
    }

    public static final class Builder {
        private final boolean isSelectMode;
        /**
         * Unless it is changed, adding is allowed and the price is 0.0.
         */
        private boolean allowAdd = true;
        private double price = 0.0;

        private Builder(boolean selectMode) {
            isSelectMode = selectMode;
        }

        public Builder allowAdd(boolean add) {
            allowAdd = add;
            return this;
        }

        public Builder price(double price_) {
            price = price_;
            return this;
        }

        public PayPalListFragmentOptions build() {
            return new PayPalListFragmentOptions(this);
        }
    }
}
