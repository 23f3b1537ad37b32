/*
 * Bottom panel that shows one state at a time: ask for an address, restaurant closed, restaurant
 * not serving the address, a cart summary, or nothing. XML attributes decide which states are
 * allowed, and refresh reads CartManager and PinataManager to pick one and fill in counts and
 * prices. The cart summary has two forms, a Pinata form with a tier discount and a plain form with
 * coupon or discounted prices, and both show a struck-through original price when it differs.
 * ButterKnife-bound click handlers post a tracking event or start the cart, restaurant list or
 * address activity from the Activity found behind the view's context.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Pinata;
import gr.bribenor.com.clickdelivery.api.model.PinataTier;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.activity.AddressActivity;
import gr.bribenor.com.clickdelivery.ui.activity.CartActivity;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;

import org.greenrobot.eventbus.EventBus;

public class CartInfoPanelView extends FrameLayout {

    //region Properties

    @BindView(R.id.select_address_container)
    ViewGroup mSelectAddressContainer;
    @BindView(R.id.cart_container)
    ViewGroup mCartContainer;
    @BindView(R.id.pinata_cart_container)
    ViewGroup mPinataCartContainer;
    @BindView(R.id.restaurant_not_served_container)
    ViewGroup mRestaurantNotServedContainer;
    @BindView(R.id.restaurant_closed_container)
    ViewGroup mRestaurantClosedContainer;
    @BindView(R.id.cart_item_count)
    TextView mCartItemCount;
    @BindView(R.id.cart_price)
    TextView mCartPrice;
    @BindView(R.id.cart_initial_price)
    TextView mCartInitialPrice;
    @BindView(R.id.pinata_discount)
    TextView mPinataDiscount;
    @BindView(R.id.pinata_price)
    TextView mPinataPrice;
    @BindView(R.id.pinata_initial_price)
    TextView mPinataInitialPrice;
    @BindView(R.id.pinata_discount_container)
    ViewGroup mPinataDiscountContainer;
    @BindView(R.id.prices_container)
    ViewGroup mPricesContainer;
    @BindView(R.id.progress_wheel)
    ProgressWheel mValidateProgress;


    /**
     * Each flag can be overridden by a matching XML attribute; these values are the defaults when
     * it is absent.
     */
    private boolean mShowCart = true;
    private boolean mShowSelectAddress = true;
    private boolean mShowRestaurantNotServed = true;
    /**
     * When true, the select-address prompt is also hidden for chain-model restaurants.
     */
    private boolean mShownInMenuItemFragment = false;
    private boolean mShowRestaurantClosed = false;

    //endregion

    //region Constructors

    public CartInfoPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.layout_cart_info_panel, this);
        // The view is both binding target and source, which also wires the @OnClick methods below.
        ButterKnife.bind(this, CartInfoPanelView.this);

        // OR-ing the flag adds strike-through and keeps any paint flags already set.
        mPinataInitialPrice.setPaintFlags(mPinataInitialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The current field values act as defaults when an attribute is absent.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                gr.bribenor.com.clickdelivery.R.styleable.CartInfoPanelView, 0, 0);
        try {
            mShowCart = attributes.getBoolean(gr.bribenor.com.clickdelivery.R.styleable.CartInfoPanelView_showCart, mShowCart);
            mShowRestaurantNotServed = attributes.getBoolean(gr.bribenor.com.clickdelivery.R.styleable.CartInfoPanelView_showRestaurantNotServed, mShowRestaurantNotServed);
            mShowRestaurantClosed = attributes.getBoolean(gr.bribenor.com.clickdelivery.R.styleable.CartInfoPanelView_showRestaurantClosed, mShowRestaurantClosed);
            mShowSelectAddress = attributes.getBoolean(gr.bribenor.com.clickdelivery.R.styleable.CartInfoPanelView_showSelectAddress, mShowSelectAddress);
            mShownInMenuItemFragment = attributes.getBoolean(gr.bribenor.com.clickdelivery.R.styleable.CartInfoPanelView_shownInMenuItemFragment, mShownInMenuItemFragment);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            attributes.recycle();
        }
        mCartInitialPrice.setPaintFlags(mCartInitialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The layout preview stops here, so the manager singletons are never touched at design
        // time.
        if (isInEditMode()) {
            return;
        }

        refresh();
    }

    //endregion

    /**
     * Toggles the visibility of the cart container or the restaurant-not-serving container,
     * based on the current business logic.
     */
    public void refresh() {
        // The branches are checked in order and the first match wins: missing address, closed
        // restaurant, not served, non-empty cart for the viewed restaurant, otherwise hide the
        // main containers.
        final CartManager manager = CartManager.getInstance();
        if (mShowSelectAddress && !CartManager.getInstance().hasSelectedAddress()) {
            Restaurant restaurant = manager.getViewingRestaurant();
            mSelectAddressContainer.setVisibility(VISIBLE);
            // A chain-model restaurant inside a menu item screen hides the prompt again, so this
            // branch can end with all four main containers hidden.
            if (restaurant != null && restaurant.isChainModel() && mShownInMenuItemFragment)
                mSelectAddressContainer.setVisibility(GONE);
            mCartContainer.setVisibility(GONE);
            mPinataCartContainer.setVisibility(GONE);
            mRestaurantNotServedContainer.setVisibility(GONE);
        } else if (
                /* we are viewing a closed restaurant */
                CartManager.getInstance().hasViewingRestaurant() &&
                        !CartManager.getInstance().getViewingRestaurant().isOpen()) {
            // Reached when an address is selected or the prompt is turned off; the closed
            // container shows only if the attribute allows it.
            mCartContainer.setVisibility(GONE);
            mPinataCartContainer.setVisibility(GONE);
            mRestaurantNotServedContainer.setVisibility(GONE);
            mSelectAddressContainer.setVisibility(GONE);
            mRestaurantClosedContainer.setVisibility(mShowRestaurantClosed ? VISIBLE : GONE);
        } else if (mShowRestaurantNotServed &&
                CartManager.getInstance().hasSelectedAddress() && CartManager.getInstance().hasViewingRestaurant() &&
                !CartManager.getInstance().getViewingRestaurant().isServing()) {
            // Needs both an address and a viewed restaurant, and only applies when that restaurant
            // is not serving.
            mRestaurantNotServedContainer.setVisibility(VISIBLE);
            mCartContainer.setVisibility(GONE);
            mPinataCartContainer.setVisibility(GONE);
            mSelectAddressContainer.setVisibility(GONE);
        } else if (mShowCart && !manager.isEmpty() && manager.hasSelectedRestaurant() && manager.hasViewingRestaurant() &&
                manager.getSelectedRestaurant().getId() == manager.getViewingRestaurant().getId()) {
            // The cart shows only when the restaurant whose cart this is matches, by id, the one
            // being viewed.
            final Context context = getContext();

            // The Pinata form needs both a Pinata and a chosen offer; otherwise the plain form is
            // used.
            if (PinataManager.getInstance().hasPinata() && PinataManager.getInstance().hasSelectedOffer()) {
                mPinataCartContainer.setVisibility(VISIBLE);
                mCartContainer.setVisibility(GONE);

                Pinata pinata = PinataManager.getInstance().getPinata();
                manager.unvalidatedPrice()
                        .map(price -> (price < 0) ? 0d : price) // clamp negative prices to zero
                        .subscribe(initialPrice -> {
                            double tierDiscount;
                            int tierBackground;
                            // The tier is looked up from the clamped price, so a negative price is
                            // treated as zero.
                            PinataTier tier = pinata.getTierForPrice(initialPrice);
                            if (tier != null) {
                                tierDiscount = tier.getDiscount();
                                tierBackground = tier.getColor();
                                // The original price is struck through and shown only when a tier
                                // applies.
                                mPinataInitialPrice.setText(context.getString(R.string.price, Utils.formatNumber(initialPrice, "0.00")));
                                mPinataInitialPrice.setVisibility(VISIBLE);
                            } else {
                                tierDiscount = 0;
                                // Without a tier the discount reads 0 and the container uses the
                                // first-tier colour.
                                tierBackground = R.color.pinata_tier_first;
                                mPinataInitialPrice.setVisibility(GONE);
                            }
                            mPinataDiscount.setText(context.getString(R.string.price, Utils.formatNumber(tierDiscount, "0.00")));
                            // The tier colour is resolved as a colour resource id through
                            // ContextCompat.
                            mPinataDiscountContainer.setBackgroundColor(ContextCompat.getColor(context, tierBackground));

                            // The result never goes below zero: 12.50 with a 3.00 tier discount
                            // shows 9.50, and 2.00 with a 3.00 discount shows 0.
                            double finalPrice = Math.max(0, initialPrice - tierDiscount);
                            mPinataPrice.setText(context.getString(R.string.price, Utils.formatNumber(finalPrice, "0.00")));
                        });
            } else {
                mCartContainer.setVisibility(VISIBLE);
                mPinataCartContainer.setVisibility(GONE);
                mCartItemCount.setVisibility(VISIBLE);

                // Sums the quantities of every cart product, starting from 0; for example lines
                // with quantities 2 and 3 show 5.
                manager.allProducts()
                        .map(pair -> pair.getQuantity())
                        .reduce(0, (integer, integer2) -> integer + integer2)
                        .subscribe(integer -> mCartItemCount.setText(String.valueOf(integer)));

                manager.unvalidatedPrice()
                        .doOnNext(prices -> {
                            // With a coupon the unvalidated price is shown struck through, since
                            // the coupon will lower it.
                            if (prices > 0 && manager.hasCoupon()) {
                                mCartInitialPrice.setText(context.getString(R.string.price, Utils.formatNumber(prices, "0.00")));
                                mCartInitialPrice.setVisibility(VISIBLE);
                            } else if (CartManager.getInstance().getPriceWithoutDiscount() > CartManager.getInstance().getPrice()) {
                                // Without a coupon, a price without discount above the current
                                // price is shown struck through instead.
                                mCartInitialPrice.setText(context.getString(R.string.price, Utils.formatNumber(CartManager.getInstance().getPriceWithoutDiscount(), "0.00")));
                                mCartInitialPrice.setVisibility(VISIBLE);
                            } else {
                                // Neither case applies, so no original price is shown.
                                mCartInitialPrice.setVisibility(GONE);
                            }
                        })
                        .map(value -> value - (manager.hasCoupon() ? manager.getCouponValue() : 0))
                        .map(finalPrice -> (finalPrice < 0) ? 0d : finalPrice)
                        .subscribe(finalPrices -> {
                            // With a product discount active, the displayed price is the manager's
                            // price; otherwise it is the unvalidated price less any coupon,
                            // clamped at zero, so 20 with a 5 coupon shows 15 and 3 with a 5
                            // coupon shows 0.
                            if (CartManager.getInstance().getPriceWithoutDiscount() > CartManager.getInstance().getPrice()) {
                                mCartPrice.setText(context.getString(R.string.price, Utils.formatNumber(CartManager.getInstance().getPrice(), "0.00")));
                            } else {
                                mCartPrice.setText(context.getString(R.string.price, Utils.formatNumber(finalPrices, "0.00")));
                            }
                        });
            }

            mSelectAddressContainer.setVisibility(GONE);
            mRestaurantNotServedContainer.setVisibility(GONE);
        } else {
            // No state applies, so the four main containers hide; the closed container keeps its
            // last visibility.
            mCartContainer.setVisibility(GONE);
            mPinataCartContainer.setVisibility(GONE);
            mSelectAddressContainer.setVisibility(GONE);
            mRestaurantNotServedContainer.setVisibility(GONE);
        }
    }

    public void openCart() {
        // The tracking event is posted even when no Activity can be found to open the cart.
        EventBus.getDefault().post(new TrackerEvent.CartClickedEvent());
        Activity activity = CartInfoPanelView.this.getActivity();
        if (activity != null) {
            Intent i = new Intent(activity, CartActivity.class);
            activity.startActivity(i);
        }
    }

    //region Click listener

    @OnClick({R.id.cart_container, R.id.pinata_cart_container})
    void onCartContainerClick() {
        // A disabled panel ignores taps on either cart container.
        if (!isEnabled()) {
            return;
        }

        openCart();
    }

    @OnClick(R.id.restaurant_not_served_container)
    void onRestaurantNotServedClick() {
        if (!isEnabled()) {
            return;
        }

        // Tells RestaurantActivity to show its restaurant list.
        final Bundle extras = new Bundle(1);
        extras.putInt(RestaurantActivity.ACTION, RestaurantActivity.ACTION_LIST);

        Activity activity = CartInfoPanelView.this.getActivity();
        if (activity != null) {
            final Intent intent = new Intent(activity, RestaurantActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // reuse an existing instance and drop the activities above it
            intent.putExtras(extras);
            activity.startActivity(intent);
        }
    }

    @OnClick(R.id.select_address_container)
    void onSelectAddressClick() {
        if (!isEnabled()) {
            return;
        }

        final Bundle extras = new Bundle(1);
        // Asks AddressActivity to select an address that is served.
        extras.putInt(AddressActivity.ACTION, AddressActivity.ACTION_SELECT_SERVED);

        Activity activity = CartInfoPanelView.this.getActivity();
        if (activity != null) {
            final Intent intent = new Intent(activity, AddressActivity.class);
            intent.putExtras(extras);
            activity.startActivity(intent);
        }
    }

    //endregion

    public void updateProgress(boolean inProgress) {
        // Exactly one of the progress wheel and the prices is visible at a time.
        mValidateProgress.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        mPricesContainer.setVisibility(inProgress ? View.GONE : View.VISIBLE);
    }

    //region Helpers

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps wrappers such as a themed context until an Activity turns up; for example a
        // ContextThemeWrapper around an Activity is resolved in one step.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }

            context = ((ContextWrapper) context).getBaseContext();
        }

        // A context chain that ends without an Activity gives null, and callers then skip starting
        // activities.
        return null;
    }

    //endregion
}
