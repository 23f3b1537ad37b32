/*
 * Defines tracking events as static nested classes. Each one takes its values in the constructor
 * and returns them through getters without copying, checking or changing them. Several groups
 * share a shape. The pinata events pair a Pinata with a PinataOffer and sometimes add an Address
 * or a number. The order, cart and coupon events carry cart data. The login events carry a
 * LoginView.LoginType. Classes with no fields say what happened only through their type.
 * AcquisitionEvent is the one event built step by step through a Builder, and MenuItemLoadedEvent
 * has three constructors that all lead into one.
 */
package gr.bribenor.com.clickdelivery.tracker;

import android.net.Uri;

import com.adjust.sdk.AdjustAttribution;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.CartOffer;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.api.model.MenuItem;
import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.api.model.OrderStatus;
import gr.bribenor.com.clickdelivery.api.model.Pinata;
import gr.bribenor.com.clickdelivery.api.model.PinataOffer;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.RestaurantFeaturedMenuItem;
import gr.bribenor.com.clickdelivery.api.model.User;
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;
import gr.bribenor.com.clickdelivery.api.model.ValidatedCart;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.RateUsDialogFragment;
import gr.bribenor.com.clickdelivery.ui.mvp.view.LoginView;

import java.util.List;
import java.util.Map;

/**
 * Serves only as a namespace: it has no fields or methods of its own, and every nested class is
 * static, so any event can be created without a TrackerEvent instance.
 */
public class TrackerEvent {

    /**
     * Holds one Address. The reference is stored as given, so null is accepted, and later changes
     * to that Address object show through getAddress.
     */
    public static class SearchClickedEvent {
        private Address mAddress;

        public SearchClickedEvent(Address address) {
            mAddress = address;
        }

        public Address getAddress() {
            return mAddress;
        }
    }

    /**
     * Records a drawer entry by its name string, together with the user and the screen type. No
     * argument is checked, so a null user or screen type is kept as null.
     */
    public static class DrawerItemClickedEvent {
        private User mUser;
        private ScreenType mScreenType;
        private String mItemName;

        public DrawerItemClickedEvent(User user, ScreenType screenType, String itemName) {
            mUser = user;
            mScreenType = screenType;
            mItemName = itemName;
        }

        public User getUser() {
            return mUser;
        }

        public ScreenType getScreenType() {
            return mScreenType;
        }

        public String getItemName() {
            return mItemName;
        }
    }

    /**
     * Has the same user and screen pair as DrawerItemClickedEvent, but no item name.
     */
    public static class DrawerOpenedEvent {
        private User mUser;
        private ScreenType mScreenType;

        public DrawerOpenedEvent(User user, ScreenType screenType) {
            mUser = user;
            mScreenType = screenType;
        }

        public User getUser() {
            return mUser;
        }

        public ScreenType getScreenType() {
            return mScreenType;
        }
    }

    /**
     * Marker event with no fields; the class itself is the whole payload, so it is only ever told
     * apart from other events by its type.
     */
    public static class SocialProofShown {
    }

    /**
     * Names an experiment and a variant as two plain strings. Nothing checks that the variant
     * belongs to the experiment; they are only stored side by side.
     */
    public static class ABTestParticipatedEvent {
        private String mExperimentName;
        private String mVariantName;

        public ABTestParticipatedEvent(String experimentName, String variantName) {
            mExperimentName = experimentName;
            mVariantName = variantName;
        }

        public String getExperimentName() {
            return mExperimentName;
        }

        public String getVariantName() {
            return mVariantName;
        }
    }

    /**
     * Marker event with no fields, separate from ABTestParticipatedEvent, which carries the
     * experiment and variant names.
     */
    public static class ABTestSelectedEvent {
    }

    /**
     * Reports which of the three Type targets was used. The constructor accepts null, so getType
     * can return null as well as one of the three constants.
     */
    public static class ShortcutOpenedEvent {
        public enum Type {
            RESTAURANT_LIST, LOGIN, USER_ORDERS
        }

        private Type mType;

        public ShortcutOpenedEvent(Type type) {
            mType = type;
        }

        public Type getType() {
            return mType;
        }
    }

    /**
     * Pairs the Answer enum owned by RateUsDialogFragment with a screen type. Because Answer is
     * declared in that fragment, this event depends on that fragment class.
     */
    public static class RateUsDialogAnswerEvent {
        private ScreenType mScreenType;
        private RateUsDialogFragment.Answer mAnswer;

        public RateUsDialogAnswerEvent(ScreenType screenType, RateUsDialogFragment.Answer answer) {
            mScreenType = screenType;
            mAnswer = answer;
        }

        public ScreenType getScreenType() {
            return mScreenType;
        }

        public RateUsDialogFragment.Answer getAnswer() {
            return mAnswer;
        }
    }

    /**
     * Holds only the screen type; the matching answer travels separately in
     * RateUsDialogAnswerEvent.
     */
    public static class RateUsDialogOpenedEvent {
        private ScreenType mScreenType;

        public RateUsDialogOpenedEvent(ScreenType screenType) {
            mScreenType = screenType;
        }

        public ScreenType getScreenType() {
            return mScreenType;
        }
    }

    /**
     * The order id is a primitive long, so it cannot be null, unlike the boxed Long ids in
     * OrderSentEvent and AcquisitionEvent.
     */
    public static class PinataOrderSentEvent {
        private Pinata mPinata;
        private PinataOffer mOffer;
        private long mOrderId;

        public PinataOrderSentEvent(Pinata pinata, PinataOffer offer, long orderId) {
            mPinata = pinata;
            mOffer = offer;
            mOrderId = orderId;
        }

        public Pinata getPinata() {
            return mPinata;
        }

        public PinataOffer getOffer() {
            return mOffer;
        }

        public long getOrderId() {
            return mOrderId;
        }
    }

    /**
     * Has the same pinata and offer pair as the abandon, offer-opened and resume-shown events.
     * Since the fields are identical, only the class tells these events apart.
     */
    public static class PinataExpiredEvent {
        private Pinata mPinata;
        private PinataOffer mOffer;

        public PinataExpiredEvent(Pinata pinata, PinataOffer offer) {
            mPinata = pinata;
            mOffer = offer;
        }

        public Pinata getPinata() {
            return mPinata;
        }

        public PinataOffer getOffer() {
            return mOffer;
        }
    }

    /**
     * Has exactly the same two fields as PinataAbandonStartedEvent, so the class alone separates
     * completion from start.
     */
    public static class PinataAbandonCompletedEvent {
        private Pinata mPinata;
        private PinataOffer mOffer;

        public PinataAbandonCompletedEvent(Pinata pinata, PinataOffer offer) {
            mPinata = pinata;
            mOffer = offer;
        }

        public Pinata getPinata() {
            return mPinata;
        }

        public PinataOffer getOffer() {
            return mOffer;
        }
    }

    /**
     * Holds the pinata and the offer in play when abandoning started; it has no address and no
     * order id.
     */
    public static class PinataAbandonStartedEvent {
        private Pinata mPinata;
        private PinataOffer mOffer;

        public PinataAbandonStartedEvent(Pinata pinata, PinataOffer offer) {
            mPinata = pinata;
            mOffer = offer;
        }

        public Pinata getPinata() {
            return mPinata;
        }

        public PinataOffer getOffer() {
            return mOffer;
        }
    }

    /**
     * Holds only the Pinata, with no offer or address.
     */
    public static class PinataCartReachedEvent {
        private Pinata mPinata;

        public PinataCartReachedEvent(Pinata pinata) {
            mPinata = pinata;
        }

        public Pinata getPinata() {
            return mPinata;
        }
    }

    /**
     * Adds a tier number to the pinata and offer pair. The int is stored with no range check, so
     * zero or negative values pass through unchanged.
     */
    public static class PinataTierReachedEvent {
        private Pinata mPinata;
        private PinataOffer mOffer;
        private int mTierNumber;

        public PinataTierReachedEvent(Pinata pinata, PinataOffer offer, int tierNumber) {
            mPinata = pinata;
            mOffer = offer;
            mTierNumber = tierNumber;
        }

        public Pinata getPinata() {
            return mPinata;
        }

        public PinataOffer getOffer() {
            return mOffer;
        }

        public int getTierNumber() {
            return mTierNumber;
        }
    }

    /**
     * Pairs the Pinata with an Address instead of an offer, the same shape as PinataShownEvent.
     */
    public static class PinataOffersShownEvent {
        private Pinata mPinata;
        private Address mAddress;

        public PinataOffersShownEvent(Pinata pinata, Address address) {
            mPinata = pinata;
            mAddress = address;
        }

        public Pinata getPinata() {
            return mPinata;
        }

        public Address getAddress() {
            return mAddress;
        }
    }

    /**
     * Has the pinata and offer pair, with no address, unlike the accepted and rejected events.
     */
    public static class PinataOfferOpenedEvent {
        private Pinata mPinata;
        private PinataOffer mOffer;

        public PinataOfferOpenedEvent(Pinata pinata, PinataOffer offer) {
            mPinata = pinata;
            mOffer = offer;
        }

        public Pinata getPinata() {
            return mPinata;
        }

        public PinataOffer getOffer() {
            return mOffer;
        }
    }

    /**
     * Carries the full set of pinata, offer and address; PinataRejectedEvent has the same three
     * fields.
     */
    public static class PinataAcceptedEvent {
        private Pinata mPinata;
        private PinataOffer mOffer;
        private Address mAddress;

        public PinataAcceptedEvent(Pinata pinata, PinataOffer offer, Address address) {
            mPinata = pinata;
            mOffer = offer;
            mAddress = address;
        }

        public Pinata getPinata() {
            return mPinata;
        }

        public PinataOffer getOffer() {
            return mOffer;
        }

        public Address getAddress() {
            return mAddress;
        }
    }

    /**
     * Mirrors PinataAcceptedEvent field for field, so only the class shows whether the offer was
     * accepted or rejected.
     */
    public static class PinataRejectedEvent {
        private Pinata mPinata;
        private PinataOffer mOffer;
        private Address mAddress;

        public PinataRejectedEvent(Pinata pinata, PinataOffer offer, Address address) {
            mPinata = pinata;
            mOffer = offer;
            mAddress = address;
        }

        public Pinata getPinata() {
            return mPinata;
        }

        public PinataOffer getOffer() {
            return mOffer;
        }

        public Address getAddress() {
            return mAddress;
        }
    }

    /**
     * Has the pinata and offer pair; like the other pinata events, neither value is checked for
     * null.
     */
    public static class PinataResumeShownEvent {
        private Pinata mPinata;
        private PinataOffer mOffer;

        public PinataResumeShownEvent(Pinata pinata, PinataOffer offer) {
            mPinata = pinata;
            mOffer = offer;
        }

        public Pinata getPinata() {
            return mPinata;
        }

        public PinataOffer getOffer() {
            return mOffer;
        }
    }

    /**
     * Pairs the Pinata with an Address, like PinataOffersShownEvent, but as a separate class.
     */
    public static class PinataShownEvent {
        private Pinata mPinata;
        private Address mAddress;

        public PinataShownEvent(Pinata pinata, Address address) {
            mPinata = pinata;
            mAddress = address;
        }

        public Pinata getPinata() {
            return mPinata;
        }

        public Address getAddress() {
            return mAddress;
        }
    }

    /**
     * Records one slide step: its direction, the id of the shop it concerns and that shop's
     * position. The position is stored without a bounds check.
     */
    public static class ReorderSlideEvent {
        /**
         * Has two directions only; isNextDirection reduces them to a boolean.
         */
        public enum Direction {PREVIOUS, NEXT}
        private Direction mDirection;
        private long mShopId;
        private int mShopPosition;

        public ReorderSlideEvent(Direction direction, long shopId, int shopPosition) {
            mDirection = direction;
            mShopId = shopId;
            mShopPosition = shopPosition;
        }

        public Direction getDirection() {
            return mDirection;
        }

        /**
         * Enum constants are compared by identity. A null direction yields false, the same as
         * PREVIOUS. For example, new ReorderSlideEvent(null, 5, 0).isNextDirection() returns
         * false, so this method cannot tell null from PREVIOUS, while getDirection can.
         */
        public boolean isNextDirection() {
            return mDirection == Direction.NEXT;
        }

        public long getShopId() {
            return mShopId;
        }

        public int getShopPosition() {
            return mShopPosition;
        }
    }

    /**
     * Has the same shop id and position as ReorderSlideEvent, plus a flag from the caller telling
     * whether it started from home. No value is derived or checked.
     */
    public static class ReorderEvent {
        private long mShopId;
        private int mShopPosition;
        private boolean mIsFromHome;

        public ReorderEvent(long shopId, int shopPosition, boolean isFromHome) {
            mShopId = shopId;
            mShopPosition = shopPosition;
            mIsFromHome = isFromHome;
        }

        public long getShopId() {
            return mShopId;
        }

        public int getShopPosition() {
            return mShopPosition;
        }

        public boolean isFromHome() {
            return mIsFromHome;
        }
    }

    /**
     * Holds one Provisioning.Reminder, stored by reference.
     */
    public static class ReminderClickedEvent {
        private Provisioning.Reminder mReminder;

        public ReminderClickedEvent(Provisioning.Reminder reminder) {
            mReminder = reminder;
        }

        public Provisioning.Reminder getReminder() {
            return mReminder;
        }
    }

    /**
     * Keeps the list reference as passed, so adding to or clearing the caller's list afterwards
     * changes what getReminders returns. An empty list and null are both accepted.
     */
    public static class RemindersLoadedEvent {
        private List<Provisioning.Reminder> mReminders;

        public RemindersLoadedEvent(List<Provisioning.Reminder> reminders) {
            mReminders = reminders;
        }

        public List<Provisioning.Reminder> getReminders() {
            return mReminders;
        }
    }

    /**
     * Wraps an AdjustAttribution from the Adjust SDK. The field is final, so this event can never
     * point to another attribution after construction.
     */
    public static class AttributionChangedEvent {
        private final AdjustAttribution mAttribution;

        public AttributionChangedEvent(AdjustAttribution attribution) {
            mAttribution = attribution;
        }

        public AdjustAttribution getAttribution() {
            return mAttribution;
        }
    }

    /**
     * Carries an android.net.Uri in a final field. Null is accepted because the constructor does
     * not check it.
     */
    public static class DeepLinkEvent {
        private final Uri mUri;

        public DeepLinkEvent(Uri uri) {
            mUri = uri;
        }

        public Uri getUri() {
            return mUri;
        }
    }

    /**
     * Stores three rating scores as floats beside the restaurant id. No scale is enforced here, so
     * the values keep whatever range the caller used, NaN included.
     */
    public static class UserOrderRatingSubmittedEvent {
        private long mRestaurantId;
        private float mQuality;
        private float mService;
        private float mDeliveryTime;

        public UserOrderRatingSubmittedEvent(long restaurantId, float quality, float service, float deliveryTime) {
            mRestaurantId = restaurantId;
            mQuality = quality;
            mService = service;
            mDeliveryTime = deliveryTime;
        }

        public long getRestaurantId() {
            return mRestaurantId;
        }

        public float getQuality() {
            return mQuality;
        }

        public float getService() {
            return mService;
        }

        public float getDeliveryTime() {
            return mDeliveryTime;
        }
    }

    /**
     * Holds only the restaurant id, with no scores; those travel in UserOrderRatingSubmittedEvent.
     */
    public static class AddUserOrderRatingClickedEvent {
        private long mRestaurantId;

        public AddUserOrderRatingClickedEvent(long restaurantId) {
            mRestaurantId = restaurantId;
        }

        public long getRestaurantId() {
            return mRestaurantId;
        }
    }

    /**
     * Marker event with no fields, identified only by its class.
     */
    public static class UserOrderRatingOpened {
    }

    /**
     * The type is fixed when newBuilder is called. Cart, order id, validated cart and restaurant
     * are optional and stay null unless their builder method is called before build.
     */
    public static class AcquisitionEvent {
        /**
         * Has two kinds, REAL and APP. The caller chooses one; it is not derived from the other
         * fields.
         */
        public enum Type {
            REAL, APP
        }

        private Cart mCart;
        /**
         * This is a boxed Long so it can stay null when orderId was never set on the builder.
         * Unboxing it into a long without a check throws NullPointerException.
         */
        private Long mOrderId;
        private ValidatedCart mValidatedCart;
        private Restaurant mRestaurant;
        private Type mType;

        /**
         * Copies all five builder fields by reference. The constructor is public, but a null
         * builder makes the first field read throw NullPointerException.
         */
        public AcquisitionEvent(Builder builder) {
            mCart = builder.mCart;
            mOrderId = builder.mOrderId;
            mValidatedCart = builder.mValidatedCart;
            mRestaurant = builder.mRestaurant;
            mType = builder.mType;
        }

        public Cart getCart() {
            return mCart;
        }

        public Long getOrderId() {
            return mOrderId;
        }

        public ValidatedCart getValidatedCart() {
            return mValidatedCart;
        }

        public Restaurant getRestaurant() {
            return mRestaurant;
        }

        public Type getType() {
            return mType;
        }

        /**
         * {@code AcquisitionEvent} builder static inner class.
         */
        public static final class Builder {
            private Cart mCart;
            private Long mOrderId;
            private ValidatedCart mValidatedCart;
            private Restaurant mRestaurant;
            private Type mType;

            /**
             * Private, so newBuilder(Type) is the only way to get a Builder. Every builder starts
             * with a type, though that type may be null.
             */
            private Builder(Type type) {
                mType = type;
            }

            /**
             * Each setter overwrites the previous value and returns this, so calls chain. A
             * repeated call keeps the last value:
             * newBuilder(Type.APP).orderId(1L).orderId(2L).build() carries order id 2.
             */
            public Builder cart(Cart cart) {
                this.mCart = cart;
                return this;
            }

            public Builder orderId(Long orderId) {
                this.mOrderId = orderId;
                return this;
            }

            public Builder validatedCart(ValidatedCart validatedCart) {
                this.mValidatedCart = validatedCart;
                return this;
            }

            public Builder restaurant(Restaurant restaurant) {
                this.mRestaurant = restaurant;
                return this;
            }

            /**
             * Each call creates a new event from the builder's current values. The builder can be
             * reused, and later setter calls do not change events already built, because their
             * fields were assigned at construction.
             */
            public AcquisitionEvent build() {
                return new AcquisitionEvent(this);
            }
        }

        public static Builder newBuilder(Type type) {
            return new Builder(type);
        }

    }

    /**
     * Marker event with no fields, separate from OpenedEvent and InstalledEvent, which carry
     * attribution data.
     */
    public static class LaunchEvent {
    }

    /**
     * Combines a referrer Uri, the opening Uri and an attribution. None of the three is checked,
     * so any of them may be null.
     */
    public static class OpenedEvent {
        private Uri mReferrer;
        private Uri mUri;
        private AdjustAttribution mAttribution;

        public OpenedEvent(Uri referrer, Uri uri, AdjustAttribution attribution) {
            mReferrer = referrer;
            mUri = uri;
            mAttribution = attribution;
        }

        public Uri getReferrer() {
            return mReferrer;
        }

        public Uri getUri() {
            return mUri;
        }

        public AdjustAttribution getAttribution() {
            return mAttribution;
        }
    }

    /**
     * The field is package-private rather than private, so other code in this package can read or
     * replace it directly without going through getAttribution.
     */
    public static class InstalledEvent {
        AdjustAttribution mAttribution;

        public InstalledEvent(AdjustAttribution attribution) {
            mAttribution = attribution;
        }

        public AdjustAttribution getAttribution() {
            return mAttribution;
        }
    }

    /**
     * Keeps only the error code string; no cart, order id or payment method travels with it.
     */
    public static class OrderPaymentFailedEvent {
        private String mErrorCode;

        public OrderPaymentFailedEvent(String errorCode) {
            mErrorCode = errorCode;
        }

        public String getErrorCode() {
            return mErrorCode;
        }
    }

    /**
     * Carries the order id, status, cart, cart offers, validated cart and user statistics. The
     * offers list is stored by reference, not copied, and may be empty or null.
     */
    public static class OrderCompletedEvent {
        private long mOrderId;
        private OrderStatus mOrderStatus;
        private Cart mCart;
        private List<CartOffer> mCartOffers;
        private ValidatedCart mValidatedCart;
        private UserStatistics mUserStatistics;

        public OrderCompletedEvent(long orderId, OrderStatus orderStatus,
                                   Cart cart, List<CartOffer> cartOffers, ValidatedCart validatedCart,
                                   UserStatistics userStatistics) {
            mOrderId = orderId;
            mOrderStatus = orderStatus;
            mCart = cart;
            mCartOffers = cartOffers;
            mValidatedCart = validatedCart;
            mUserStatistics = userStatistics;
        }

        public long getOrderId() {
            return mOrderId;
        }

        public OrderStatus getOrderStatus() {
            return mOrderStatus;
        }

        public Cart getCart() {
            return mCart;
        }

        public List<CartOffer> getCartOffers() {
            return mCartOffers;
        }

        public ValidatedCart getValidatedCart() {
            return mValidatedCart;
        }

        public UserStatistics getUserStatistics() {
            return mUserStatistics;
        }
    }

    /**
     * Here the order id is a boxed Long, unlike the primitive long in OrderCompletedEvent, so
     * getOrderId may return null and needs a check before unboxing.
     */
    public static class OrderSentEvent {
        private Cart mCart;
        private Long mOrderId;
        private ValidatedCart mValidatedCart;
        private UserStatistics mUserStatistics;

        public OrderSentEvent(Cart cart, Long orderId, ValidatedCart validatedCart,
                              UserStatistics userStatistics) {
            mCart = cart;
            mOrderId = orderId;
            mValidatedCart = validatedCart;
            mUserStatistics = userStatistics;
        }

        public Cart getCart() {
            return mCart;
        }

        public Long getOrderId() {
            return mOrderId;
        }

        public ValidatedCart getValidatedCart() {
            return mValidatedCart;
        }

        public UserStatistics getUserStatistics() {
            return mUserStatistics;
        }

    }

    /**
     * Holds the cart at the moment of the click; there is no order id at this point.
     */
    public static class OrderSendClickedEvent {
        private Cart mCart;

        public OrderSendClickedEvent(Cart cart) {
            mCart = cart;
        }

        public Cart getCart() {
            return mCart;
        }
    }

    /**
     * Keeps the coupon text, the rejection message and the cart products. The product list is the
     * caller's own reference.
     */
    public static class CouponRejectedEvent {
        private String mCoupon;
        private String mRejectMessage;
        private List<CartProduct> mCartProducts;

        public CouponRejectedEvent(String coupon, String rejectMessage, List<CartProduct> cartProducts) {
            mCoupon = coupon;
            mRejectMessage = rejectMessage;
            mCartProducts = cartProducts;
        }

        public String getCoupon() {
            return mCoupon;
        }

        public String getRejectMessage() {
            return mRejectMessage;
        }

        public List<CartProduct> getCartProducts() {
            return mCartProducts;
        }
    }

    /**
     * The discount is a boxed Double, so it may be null as well as any number. Unboxing a null
     * discount throws NullPointerException.
     */
    public static class CouponAcceptedEvent {
        private String mCoupon;
        private Double mCouponDiscount;
        private List<CartProduct> mCartProducts;

        public CouponAcceptedEvent(String coupon, Double couponDiscount, List<CartProduct> cartProducts) {
            mCoupon = coupon;
            mCouponDiscount = couponDiscount;
            mCartProducts = cartProducts;
        }

        public String getCoupon() {
            return mCoupon;
        }

        public Double getCouponDiscount() {
            return mCouponDiscount;
        }

        public List<CartProduct> getCartProducts() {
            return mCartProducts;
        }
    }

    /**
     * The field is package-private, like the one in InstalledEvent, so code in this package can
     * change it without the getter.
     */
    public static class PaymentMethodChanged {
        Cart.PaymentMethod mPaymentMethod;

        public PaymentMethodChanged(Cart.PaymentMethod paymentMethod) {
            mPaymentMethod = paymentMethod;
        }

        public Cart.PaymentMethod getPaymentMethod() {
            return mPaymentMethod;
        }
    }

    /**
     * Marker event with no fields, one of three cart marker events next to CartClickedEvent and
     * CartClearedEvent.
     */
    public static class CartLoadedEvent {
    }

    /**
     * Marker event with no fields; it carries no Cart, unlike OrderSendClickedEvent.
     */
    public static class CartClickedEvent {
    }

    /**
     * Marker event with no fields; nothing about the removed contents is kept.
     */
    public static class CartClearedEvent {
    }

    /**
     * Holds the single CartProduct being removed, stored by reference.
     */
    public static class RemoveCartProductEvent {
        private CartProduct mCartProduct;

        public RemoveCartProductEvent(CartProduct cartProduct) {
            mCartProduct = cartProduct;
        }

        public CartProduct getCartProduct() {
            return mCartProduct;
        }
    }

    /**
     * The popular flag is stored as given by the caller; it is not derived from the CartProduct.
     */
    public static class AddCartProductEvent {
        private CartProduct mCartProduct;
        private boolean mIsPopular;

        public AddCartProductEvent(CartProduct cartProduct, boolean isPopular) {
            mCartProduct = cartProduct;
            mIsPopular = isPopular;
        }

        public CartProduct getCartProduct() {
            return mCartProduct;
        }

        public boolean isPopular() {
            return mIsPopular;
        }
    }

    /**
     * The two shorter constructors each set the fields they do not take to null, so which getters
     * return non-null depends on the constructor used.
     */
    public static class MenuItemLoadedEvent {
        private MenuCategory.Item mCategoryItem;
        private MenuItem mMenuItem;
        private Offer mOffer;

        /**
         * Delegates with a null category item. For example, new MenuItemLoadedEvent(item, null)
         * leaves both getCategoryItem and getOffer null.
         */
        public MenuItemLoadedEvent(MenuItem menuItem, Offer offer) {
            this(null, menuItem, offer);
        }

        /**
         * Delegates with a null menu item and offer, so only getCategoryItem can be non-null.
         */
        public MenuItemLoadedEvent(MenuCategory.Item categoryItem) {
            this(categoryItem, null, null);
        }

        /**
         * All three constructors end here, so a new field added to this event has to be assigned
         * in this constructor.
         */
        public MenuItemLoadedEvent(MenuCategory.Item categoryItem, MenuItem menuItem, Offer offer) {
            mCategoryItem = categoryItem;
            mMenuItem = menuItem;
            mOffer = offer;
        }

        public MenuItem getMenuItem() {
            return mMenuItem;
        }

        public MenuCategory.Item getCategoryItem() {
            return mCategoryItem;
        }

        public Offer getOffer() {
            return mOffer;
        }
    }

    /**
     * Holds only the restaurant id as a primitive long, which is never null.
     */
    public static class RestaurantInfoOpenedEvent {
        private long mRestaurantId;

        public RestaurantInfoOpenedEvent(long restaurantId) {
            mRestaurantId = restaurantId;
        }

        public long getRestaurantId() {
            return mRestaurantId;
        }
    }

    /**
     * Has the same single restaurant id as RestaurantInfoOpenedEvent; only the class separates the
     * two.
     */
    public static class RestaurantRatingListOpenedEvent {
        private long mRestaurantId;

        public RestaurantRatingListOpenedEvent(long restaurantId) {
            mRestaurantId = restaurantId;
        }

        public long getRestaurantId() {
            return mRestaurantId;
        }
    }

    /**
     * Holds the whole Restaurant by reference, not just its id.
     */
    public static class RestaurantLoadedEvent {
        private Restaurant mRestaurant;

        public RestaurantLoadedEvent(Restaurant restaurant) {
            mRestaurant = restaurant;
        }

        public Restaurant getRestaurant() {
            return mRestaurant;
        }
    }

    /**
     * The position and the list size are stored side by side, and nothing checks that the position
     * is smaller than the size. The constructor takes the item first, then the position, then the
     * size.
     */
    public static class FeaturedItemClicked {
        private int mFeaturedPosition;
        private int mFeaturedItemSize;
        private RestaurantFeaturedMenuItem mFeaturedMenuItem;

        public FeaturedItemClicked(RestaurantFeaturedMenuItem featuredMenuItem, int featuredPosition, int featuredItemSize) {
            mFeaturedPosition = featuredPosition;
            mFeaturedMenuItem = featuredMenuItem;
            mFeaturedItemSize = featuredItemSize;
        }

        public RestaurantFeaturedMenuItem getFeaturedMenuItem() {
            return mFeaturedMenuItem;
        }

        public int getFeaturedPosition() {
            return mFeaturedPosition;
        }

        public int getFeaturedItemSize() {
            return mFeaturedItemSize;
        }
    }

    /**
     * Keeps the clicked restaurant, its position and the whole list it came from. Nothing checks
     * that the restaurant actually sits at that position in the list.
     */
    public static class RestaurantClickedEvent {
        private Restaurant mRestaurant;
        private int mPosition;
        private List<Restaurant> mRestaurantList;

        public RestaurantClickedEvent(Restaurant restaurant, int position, List<Restaurant> restaurants) {
            mRestaurant = restaurant;
            mPosition = position;
            mRestaurantList = restaurants;
        }

        public Restaurant getRestaurant() {
            return mRestaurant;
        }

        public int getPosition() {
            return mPosition;
        }

        public List<Restaurant> getRestaurantList() {
            return mRestaurantList;
        }
    }

    public static class RestaurantListLoadedEvent {
        private List<Restaurant> mRestaurants;
        private Map<String, Boolean> mSelectedFilters;
        private Map<String, List<String>> mSelectedMultiFilters;
        /**
         * The constructor, the only one, always overwrites these initial values, so getSearchQuery
         * and getSort return exactly the arguments given, null included.
         */
        private String mSearchQuery = "";
        private String mSort = null;
        private boolean mIsUpdate;
        private List<RestaurantFeaturedMenuItem> mRestaurantFeaturedMenuItems;

        /**
         * The parameter order differs from the field order: searchQuery and sort come before the
         * two filter maps. Swapping searchQuery and sort still compiles, because both are String.
         */
        public RestaurantListLoadedEvent(List<Restaurant> restaurants,
                                         String searchQuery,
                                         String sort,
                                         Map<String, Boolean> selectedFilters,
                                         Map<String, List<String>> selectedMultiFilters,
                                         boolean isUpdate,
                                         List<RestaurantFeaturedMenuItem> restaurantFeaturedMenuItems) {
            mRestaurants = restaurants;
            mSearchQuery = searchQuery;
            mSort = sort;
            mSelectedFilters = selectedFilters;
            mSelectedMultiFilters = selectedMultiFilters;
            mIsUpdate = isUpdate;
            mRestaurantFeaturedMenuItems = restaurantFeaturedMenuItems;
        }

        public List<Restaurant> getRestaurants() {
            return mRestaurants;
        }

        public String getSearchQuery() {
            return mSearchQuery;
        }

        public String getSort() {
            return mSort;
        }

        public Map<String, Boolean> getSelectedFilters() {
            return mSelectedFilters;
        }

        public Map<String, List<String>> getSelectedMultiFilters() {
            return mSelectedMultiFilters;
        }

        public boolean isUpdate() {
            return mIsUpdate;
        }

        public List<RestaurantFeaturedMenuItem> getRestaurantFeaturedMenuItems() {
            return mRestaurantFeaturedMenuItems;
        }
    }

    /**
     * The update flag comes from the caller and is not derived from the Address.
     */
    public static class AddressSavedEvent {
        private Address mAddress;
        private boolean mWasUpdate;

        public AddressSavedEvent(Address address, boolean wasUpdate) {
            mAddress = address;
            mWasUpdate = wasUpdate;
        }

        public Address getAddress() {
            return mAddress;
        }

        public boolean wasUpdate() {
            return mWasUpdate;
        }
    }

    /**
     * Holds the User passed in; this event keeps no login type or statistics.
     */
    public static class LogoutEvent {
        private User mUser;

        public LogoutEvent(User user) {
            mUser = user;
        }

        public User getUser() {
            return mUser;
        }
    }

    /**
     * Keeps the error message with the login type attempted.
     */
    public static class LoginFailedEvent {
        private String mErrorMessage;
        private LoginView.LoginType mLoginType;

        public LoginFailedEvent(String errorMessage, LoginView.LoginType loginType) {
            mErrorMessage = errorMessage;
            mLoginType = loginType;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public LoginView.LoginType getLoginType() {
            return mLoginType;
        }
    }

    /**
     * Pairs user statistics with the login type. Both are stored as passed, so either may be null.
     */
    public static class LoginEvent {
        private UserStatistics mUserStatistics;
        private LoginView.LoginType mLoginType;

        public LoginEvent(UserStatistics userStatistics, LoginView.LoginType loginType) {
            mUserStatistics = userStatistics;
            mLoginType = loginType;
        }

        public UserStatistics getUserStatistics() {
            return mUserStatistics;
        }

        public LoginView.LoginType getLoginType() {
            return mLoginType;
        }
    }

    /**
     * Keeps the email given with the error message.
     */
    public static class RegisterFailedEvent {
        private String mEmail;
        private String mErrorMessage;

        public RegisterFailedEvent(String email, String errorMessage) {
            mEmail = email;
            mErrorMessage = errorMessage;
        }

        public String getEmail() {
            return mEmail;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }
    }

    /**
     * Carries user statistics like LoginEvent, but has no login type.
     */
    public static class RegisterEvent {
        private UserStatistics mUserStatistics;

        public RegisterEvent(UserStatistics userStatistics) {
            mUserStatistics = userStatistics;
        }

        public UserStatistics getUserStatistics() {
            return mUserStatistics;
        }
    }

    /**
     * Holds only the email, stored unchecked.
     */
    public static class RegisterStartEvent {
        private String mEmail;

        public RegisterStartEvent(String email) {
            mEmail = email;
        }

        public String getEmail() {
            return mEmail;
        }
    }

    /**
     * Carries both a ScreenType and a free-form screen name. Nothing keeps the two in step, so the
     * name need not match the type.
     */
    public static class ScreenEvent {
        private ScreenType mScreenType;
        private String mScreenName;

        public ScreenEvent(ScreenType screenType, String screenName) {
            mScreenType = screenType;
            mScreenName = screenName;
        }

        public ScreenType getScreenType() {
            return mScreenType;
        }

        public String getScreenName() {
            return mScreenName;
        }
    }
}
