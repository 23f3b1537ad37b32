/*
 * Checkout screen: it lists the CartManager's offers and products in a RecyclerView whose header
 * and footer hold the address, payment, coupon, discount, reminder and cost rows. It keeps a
 * server-validated copy of the cart, which drives the prices and the send button. A tap on send
 * starts a chain in tryOrderSubmit: login, verification, address, user statistics and payment
 * token are checked in order. Each missing step starts an activity or a presenter request, and its
 * result comes back through onActivityResult or a CartView callback, which re-enters the chain
 * while mSendButtonClicked stays set. The last step marks the order as submittable and
 * revalidates, and onValidatedCart then submits it. EventBus subscriptions, active between onStart
 * and onStop, bring in dialog results and timer ticks and send out tracking events.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.clickdelivery.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.CartOffer;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.CreditCard;
import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.api.model.PayPalAccount;
import gr.bribenor.com.clickdelivery.api.model.Pinata;
import gr.bribenor.com.clickdelivery.api.model.PinataOffer;
import gr.bribenor.com.clickdelivery.api.model.PinataTier;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.UserRecentOrder;
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;
import gr.bribenor.com.clickdelivery.api.model.ValidatedCart;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.global.SnackbarView;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.adapter.CartAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.CouponDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.OrderStatusDialogFragment;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.CartPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.CartView;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;
import gr.bribenor.com.clickdelivery.ui.view.CartDiscountsView;
import gr.bribenor.com.clickdelivery.ui.view.CartPaymentMethodsView;
import gr.bribenor.com.clickdelivery.ui.view.CartReminderView;

import icepick.State;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

import rx.Observable;

/**
 * Besides the presenter's CartView callbacks, it receives the Braintree cancel and error
 * callbacks, and both of these clear the pending PayPal nonce flag.
 */
@RequiresPresenter(CartPresenter.class)
public class CartActivity extends BaseActivity<CartPresenter> implements BraintreeCancelListener,
        BraintreeErrorListener, BraintreeListener, CartView {

    /**
     * Fragment tags for the dialogs this screen shows. The delete-confirmation tag is also
     * compared when the dialog's dismissal event comes back.
     */
    private static final String DIALOG_TAG_COUPON = "order_submit_coupon_dialog";
    private static final String DIALOG_TAG_ORDER_SUBMIT_ERROR = "order_submit_error_dialog";
    private static final String DIALOG_TAG_BRAINTREE_TOKEN_ERROR = "braintree_token_error_dialog";
    private static final String DIALOG_TAG_INVALID_COUPON = "invalid_coupon_dialog";
    private static final String DIALOG_TAG_INVALID_ADDRESS = "invalid_address_dialog";
    private static final String DIALOG_TAG_ORDER_STATUS = "order_status_dialog";

    /**
     * The confirm dialog carries a Bundle under these four keys. onConfirmDialogDismissedEvent
     * reads them back to find out what to remove.
     */
    private static final String DIALOG_TAG_CONFIRM_PRODUCT_DELETE = "confirm_product_delete_dialog";
    private static final String DIALOG_DATA_CONFIRM_PRODUCT_POSITION =
            "confirm_dialog_data_product_position";
    private static final String DIALOG_DATA_CONFIRM_CART_INDEX = "confirm_dialog_data_cart_index";
    private static final String DIALOG_DATA_CONFIRM_PRODUCT = "confirm_dialog_data_product";
    private static final String DIALOG_DATA_CONFIRM_OFFER = "confirm_dialog_data_offer";

    private static final String SAVE_STATE_SELECTED_DISCOUNT_ID = "save_state_selected_discount_id";

    /**
     * The duration to wait until retry when the last valid order is requested in order to re-check status.
     */
    private static final long LAST_ORDER_WAIT = TimeUnit.SECONDS.toMillis(10);

    /**
     * Request codes for startActivityForResult, told apart in onActivityResult. Each must stay
     * distinct.
     */
    private static final int REQUEST_EDIT_CART_ITEM = 100;
    private static final int REQUEST_USER = 101;
    private static final int REQUEST_USER_CONFIRMATION = 102;
    private static final int REQUEST_ADDRESS = 103;
    private static final int REQUEST_ADDRESS_EDIT = 104;
    private static final int REQUEST_CREDIT_CARD = 105;
    private static final int REQUEST_PAYPAL_ACCOUNT = 106;
    private static final int REQUEST_REMINDER_ITEM = 107;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;

    @BindView(R.id.list)
    RecyclerView mList;
    /**
     * Built in onCreate from CartManager's offers and products. The header and footer layouts are
     * attached to it as extra rows.
     */
    private CartAdapter mListAdapter;

    @BindView(R.id.amount_for_minimum)
    TextView mAmountForMinimum;

    @BindView(R.id.address)
    ViewGroup mAddress;
    @BindView(R.id.address_description)
    TextView mAddressDescription;
    @BindView(R.id.address_details)
    TextView mAddressDetails;

    ViewGroup mAmountForPinataContainer;
    TextView mAmountForPinata;

    ViewGroup mTotalDiscountContainer;
    TextView mTotalDiscount;

    ViewGroup mDeliveryCostContainer;
    TextView mDeliveryCostLabel;
    TextView mDeliveryCost;

    CartPaymentMethodsView mPaymentMethods;

    ViewGroup mCouponContainer;
    SwitchCompat mHasCoupon;
    TextView mCoupon;

    CartDiscountsView mDiscountsView;

    ViewGroup mRemindersContainer;

    /**
     * Assigned only outside the clickdelivery flavor. The methods that use them check the same
     * flavor condition first, because in that flavor they stay null.
     */
    ViewGroup mActiveOrderContainer;
    TextView mActiveOrder;

    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.initial_price)
    TextView mInitialPrice;

    @BindView(R.id.time_left)
    TextView mTimeLeft;

    @BindView(R.id.progress)
    ProgressWheel mSubmitProgress;

    @BindView(R.id.send_button)
    View mSendButton;

    /**
     * Set by the send button and kept while the submit chain runs. It is cleared when a child
     * activity is cancelled, when a submit finishes or fails, and when validation fails during a
     * submit. While it is set, back presses are ignored.
     */
    @State
    boolean mSendButtonClicked = false;
    /**
     * Set only by the last branch of tryOrderSubmit. Together with mSendButtonClicked it makes
     * onValidatedCart submit the order instead of just refreshing.
     */
    @State
    boolean mOrderCanBeSubmitted = false;
    /**
     * Null until the first validation finishes, and reset to null when the cart is emptied. While
     * it is null, prices read zero and the send button stays disabled.
     */
    @State(ParcelerBundler.class)
    ValidatedCart mValidatedCart;
    /**
     * Stays at -1 until an order is submitted. Any value of zero or more stops
     * requestOrderValidate, so a finished order is not revalidated.
     */
    @State
    long mOrderId = -1L;

    /**
     * Set when a statistics load completes. tryOrderSubmit asks for statistics only while they are
     * missing and this flag is false.
     */
    @State
    boolean mUserStatisticsRequested = false;
    @State(ParcelerBundler.class)
    UserStatistics mUserStatistics;

    /**
     * Not kept across recreation; onCreate fetches recent orders again for logged-in users outside
     * the clickdelivery flavor.
     */
    private UserRecentOrder mRecentActiveOrder;

    /**
     * While true, the payment picker ignores taps and the send button stays disabled. The
     * Braintree cancel and error callbacks reset it.
     */
    @State
    boolean mPendingPayPalNonce = false;
    @State
    boolean mIsPayPalVault = false;
    /**
     * If this is still set when the activity starts again, onStart clears mSendButtonClicked so
     * the submit chain is not resumed by itself.
     */
    @State
    boolean mPayPalNonceCreationInProgress = false;
    /**
     * cart() reads it to choose between the PAYPAL_VAULT and PAYPAL methods. It is set from the
     * account picker result or from the account that onPayPalAccounts auto-selects.
     */
    @State(ParcelerBundler.class)
    PayPalAccount mSelectedPayPalAccount;

    /**
     * Builds the screen, wires the list header and footer and their listeners, then reconciles the
     * selected payment method with what the restaurant accepts. After that it starts the loads the
     * current state still needs: cart validation, user statistics, recent orders, and saved cards
     * or PayPal accounts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);

        mSendButton = findViewById(R.id.send_button);
        mPrice = (TextView) findViewById(R.id.price);
        mInitialPrice = (TextView) findViewById(R.id.initial_price);
        mSubmitProgress = (ProgressWheel) findViewById(R.id.progress);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The initial-price view may be absent from the layout. When present, it shows the
        // pre-discount total with a strike-through.
        if (mInitialPrice != null) {
            mInitialPrice.setPaintFlags(
                    mInitialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        mList.setLayoutManager(new LinearLayoutManager(this));

        final CartManager cartManager = CartManager.getInstance();

        mListAdapter = new CartAdapter(cartManager.getOffers(), cartManager.getProducts());

        // The header is inflated with the RecyclerView as parent but not attached, so its layout
        // params fit the list. The adapter places it as the first row.
        final View cartListHeader = getLayoutInflater().inflate(R.layout.list_header_cart, mList, false);
        mAmountForPinataContainer = (ViewGroup) cartListHeader
                .findViewById(R.id.amount_for_pinata_container);
        mAmountForPinata = (TextView) cartListHeader.findViewById(R.id.amount_for_pinata);
        // Only outside the clickdelivery flavor does the header's active-order banner get wired. A
        // tap hides it and then reruns the visibility check.
        if (Utils.isClickdeliveryFlavor() == false) {
            mActiveOrderContainer = (ViewGroup) cartListHeader.findViewById(R.id.active_order_container);
            mActiveOrder = (TextView) cartListHeader.findViewById(R.id.active_order);
            mActiveOrder.setOnClickListener(v -> {
                mActiveOrderContainer.setVisibility(View.GONE);
                updateActiveOrderViews();
            });
        }
        mRemindersContainer = (ViewGroup) cartListHeader.findViewById(R.id.reminders_container);
        mListAdapter.setHeaderView(cartListHeader);

        // The footer holds the discount and delivery cost rows and, in the clickdelivery flavor,
        // the payment rows as well.
        final View cartListFooter = getLayoutInflater().inflate(R.layout.list_footer_cart, mList, false);
        mTotalDiscountContainer = (ViewGroup) cartListFooter
                .findViewById(R.id.total_discount_container);
        mTotalDiscount = (TextView) cartListFooter.findViewById(R.id.total_discount);
        mDeliveryCostContainer = (ViewGroup) cartListFooter.findViewById(R.id.delivery_cost_container);
        mDeliveryCostLabel = (TextView) cartListFooter.findViewById(R.id.delivery_cost_label);
        mDeliveryCost = (TextView) cartListFooter.findViewById(R.id.delivery_cost);

        // Payment, coupon and discount views live in the footer for this flavor, in the header otherwise.
        final View paymentContainer = Utils.isClickdeliveryFlavor() ? cartListFooter : cartListHeader;

        mPaymentMethods = (CartPaymentMethodsView) paymentContainer.findViewById(R.id.payment_methods);
        mPaymentMethods.setOnPaymentMethodClick(
                (view, item) -> onPaymentMethodClick(item));

        mCouponContainer = (ViewGroup) paymentContainer.findViewById(R.id.coupon_container);
        mHasCoupon = (SwitchCompat) paymentContainer.findViewById(R.id.has_coupon);
        mCoupon = (TextView) paymentContainer.findViewById(R.id.coupon);

        // All three methods are always listed. Cash is enabled by the restaurant's hasCash, while
        // card and PayPal are both enabled by hasCredit.
        mPaymentMethods.setCashShown(true);
        mPaymentMethods.setCashActive(cartManager.getSelectedRestaurant().hasCash());
        mPaymentMethods.setCreditCardShown(true);
        mPaymentMethods.setCreditCardActive(cartManager.getSelectedRestaurant().hasCredit());
        mPaymentMethods.setPaypalShown(true);
        mPaymentMethods.setPaypalActive(cartManager.getSelectedRestaurant().hasCredit());

        // If the restaurant takes only credit but cash is still selected, the selection moves to
        // CREDIT_CARD so the cart never asks for a method the restaurant refuses.
        if (cartManager.getSelectedRestaurant().hasCredit()) {
            if (!cartManager.getSelectedRestaurant().hasCash() &&
                    cartManager.getSelectedPaymentMethod() == Cart.PaymentMethod.CASH) {
                setupNewPaymentMethod(Cart.PaymentMethod.CREDIT_CARD);
                updatePaymentMethodsView();
            }
            // Only on a fresh start, and 500 ms after the view is posted, the picker opens by
            // itself when no method token is selected and cards are not still loading. It returns
            // early if the field is null by then.
            if (savedInstanceState == null) {
                mPaymentMethods.postDelayed(() -> {
                    if (mPaymentMethods == null) {
                        return;
                    }

                    if (getPresenter().isLoadingCreditCards() == false
                            && CartManager.getInstance().hasSelectedPaymentMethodToken() == false) {
                        mPaymentMethods.open(true);
                    }
                }, 500);
            }

        } else {
            // When the restaurant takes no credit, any non-cash choice is replaced through
            // resetPaymentMethod: cash, or a provisioning-based fallback when the restaurant has
            // no cash either.
            if (cartManager.getSelectedPaymentMethod() != Cart.PaymentMethod.CASH) {
                resetPaymentMethod();
            }
        }

        mDiscountsView = (CartDiscountsView) paymentContainer.findViewById(R.id.discounts);
        // With a pinata active, the discount selector is hidden. cart() then sends neither a
        // coupon nor a discount.
        if (PinataManager.getInstance().hasPinata()) {
            mDiscountsView.setVisibility(View.GONE);
        } else {
            mDiscountsView.setDiscounts(cartManager.getSelectedRestaurant().getDiscounts());
            // The key is present only when a discount was selected before recreation. The 0L
            // default is never used because containsKey was checked first.
            if (savedInstanceState != null
                    && savedInstanceState.containsKey(SAVE_STATE_SELECTED_DISCOUNT_ID)) {
                mDiscountsView.setSelectedDiscount(
                        savedInstanceState.getLong(SAVE_STATE_SELECTED_DISCOUNT_ID, 0L));
            }
            // The selected discount id goes into the validation request, so any change revalidates
            // the cart and collapses the selector.
            mDiscountsView.setOnSelectedDiscountChangeListener((parent, discount) -> {
                requestOrderValidate();
                mDiscountsView.close(true);
            });
        }

        // Returning true for ACTION_MOVE consumes drag gestures, so the switch cannot be slid on
        // or off. Taps still reach the click listener, which decides through
        // onCouponSwitchClicked.
        mHasCoupon.setOnTouchListener((view, event) -> (event.getActionMasked() == MotionEvent.ACTION_MOVE));
        mHasCoupon.setOnClickListener((view) -> onCouponSwitchClicked());

        // The flag must be set before tryOrderSubmit, because the results of the steps that
        // tryOrderSubmit starts check it to continue the chain. The cart() subscription here only
        // feeds tracking.
        mSendButton.setOnClickListener(view -> {
            mSendButtonClicked = true;
            cart().subscribe(cart -> {
                EventBus.getDefault().post(new TrackerEvent.OrderSendClickedEvent(cart));
            });
            tryOrderSubmit();
        });

        mListAdapter.setFooterView(cartListFooter);

        // Edits and deletions are ignored while a validation is in flight, so the cart cannot
        // change under a pending validation response.
        mListAdapter.setOnActionClickedListener((position, cartIndex, product, offer, action) -> {
            if (getPresenter().isValidatingCart()) {
                return;
            }

            if (action == CartAdapter.OnActionClickedListener.Action.DELETE) {
                final Bundle data = new Bundle();
                data.putInt(DIALOG_DATA_CONFIRM_PRODUCT_POSITION, position);
                data.putInt(DIALOG_DATA_CONFIRM_CART_INDEX, cartIndex);
                data.putParcelable(DIALOG_DATA_CONFIRM_PRODUCT, Parcels.wrap(product));
                data.putParcelable(DIALOG_DATA_CONFIRM_OFFER, Parcels.wrap(offer));

                int messageRes = 0;
                CharSequence message = null;

                // An offer takes precedence over a product. If both are null, messageRes stays 0
                // and no dialog is shown.
                if (offer != null) {
                    messageRes = R.string.cart_delete_offer_title;
                    message = Utils.getText(this, R.string.cart_delete_offer, offer.getOffer().getTitle());
                } else if (product != null) {
                    messageRes = R.string.cart_delete_product_title;
                    message = Utils.getText(this, R.string.cart_delete_product, product.getName());
                }

                if (messageRes != 0) {
                    DialogUtils.confirm(this, new DialogOptions.Builder()
                            .title(messageRes)
                            .message(message)
                            .accept(R.string.yes)
                            .reject(R.string.cancel)
                            .isCancelable(false)
                            .data(data)
                            .tag(DIALOG_TAG_CONFIRM_PRODUCT_DELETE)
                            .build());
                }
            } else {
                // Any action other than DELETE opens the editor for that entry, and its result
                // comes back under REQUEST_EDIT_CART_ITEM.
                startProductEditActivity(offer, product, cartIndex);
            }
        });

        mList.setAdapter(mListAdapter);

        // While a fragment is on the back stack (for example the pinata-expired screen), the
        // content frame is shown stretched to full size and the price bar is hidden. When the
        // stack empties again, the activity is recreated to rebuild its normal layout.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            final int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            if (backStackCount == 0) {
                recreate();
                return;
            }

            final View container = findViewById(R.id.content_frame);
            final View top = findViewById(com.appboy.ui.R.id.top);
            final View bottom = findViewById(R.id.prices_container);

            container.setVisibility(View.VISIBLE);
            top.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            if (bottom != null) {
                bottom.setVisibility(View.GONE);
            }
        });

        // The first render uses whatever state was restored. A validation is requested only when
        // no validated cart came back from the saved state.
        updateViews();
        updateAddressView();
        updatePaymentMethodsView();
        updateActiveOrderViews();

        if (mValidatedCart == null) {
            requestOrderValidate();
        }

        // A statistics request is repeated only when a previous load completed but left no data.
        if (mUserStatistics == null && mUserStatisticsRequested) {
            requestUserStatistics();
        }

        if (!Utils.isClickdeliveryFlavor() && UserManager.getInstance().isLoggedIn()) {
            getPresenter().requestRecentOrders();
        }

        // A card, PIRAEUS_CREDIT_CARD or PayPal selection without a token starts a load of saved
        // cards or accounts. onCreditCards or onPayPalAccounts then picks a default from that
        // list.
        if ((cartManager.getSelectedPaymentMethod() == Cart.PaymentMethod.CREDIT_CARD ||
                cartManager.getSelectedPaymentMethod() == Cart.PaymentMethod.PIRAEUS_CREDIT_CARD)
                && cartManager.hasSelectedPaymentMethodToken() == false) {
            requestCreditCards();
        } else if (cartManager.getSelectedPaymentMethod() == Cart.PaymentMethod.PAYPAL
                && cartManager.hasSelectedPaymentMethodToken() == false) {
            requestPayPalAccounts();
        }

        // Set last, after every load above has been started, so pending presenter requests keep
        // the button disabled.
        mSendButton.setEnabled(canEnableSendButton());
        trackScreen();
        EventBus.getDefault().post(new TrackerEvent.CartLoadedEvent());

        // Reports that the cart was reached with an active pinata, passing the current pinata to
        // tracking.
        if (PinataManager.getInstance().hasPinata()) {
            EventBus.getDefault().post(new TrackerEvent.PinataCartReachedEvent(
                    PinataManager.getInstance().getPinata()));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key is written only when a discount is selected. onCreate treats an absent key as no
        // selection.
        if (mDiscountsView != null && mDiscountsView.getSelectedDiscount() != null) {
            outState.putLong(
                    SAVE_STATE_SELECTED_DISCOUNT_ID, mDiscountsView.getSelectedDiscount().getId());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Subscriptions live only between onStart and onStop. Sticky events such as order
        // completion or the pinata timer end are delivered as soon as the activity registers.
        EventBus.getDefault().register(this);

        // A PayPal nonce creation left in progress drops the send intent, so coming back does not
        // resume the submit chain by itself.
        if (mPayPalNonceCreationInProgress) {
            mSendButtonClicked = false;
        }

        updateToolbarViews();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling any child activity ends the submit chain, so the user has to tap send again.
        if (resultCode == RESULT_CANCELED) {
            mSendButtonClicked = false;
        }

        // The item editor may have changed or replaced entries. The adapter reloads both lists
        // from CartManager and the cart is revalidated.
        if (requestCode == REQUEST_EDIT_CART_ITEM &&
                (resultCode == RESULT_OK || resultCode == MenuItemActivity.RESULT_PRODUCT_EDITED)) {
            mListAdapter.setItems(CartManager.getInstance().getOffers(), CartManager.getInstance().getProducts());
            mListAdapter.notifyDataRangeChanged(0, mListAdapter.getBaseItemCount());
            requestOrderValidate();
        } else if (requestCode == REQUEST_CREDIT_CARD && resultCode == RESULT_OK) {
            // The card picker returns a Parceler-wrapped card. With a coupon present, the coupon
            // is revalidated first, because that request includes the payment method and the
            // coupon may not accept it.
            if (data != null) {
                final CreditCard creditCard = Parcels.unwrap(
                        data.getParcelableExtra("result_data_credit_card"));
                if (creditCard != null) {
                    setupNewPaymentMethod(creditCard);
                    if (CartManager.getInstance().hasCoupon()) {
                        requestCouponValidate();
                    } else {
                        onRequestResult();
                    }
                }
            }
            // The picker view is refreshed and collapsed even when no card came back.
            updatePaymentMethodsView();
        } else if (requestCode == REQUEST_PAYPAL_ACCOUNT && resultCode == RESULT_OK) {
            if (data != null) {
                final PayPalAccount payPalAccount =
                        Parcels.unwrap(data.getParcelableExtra("result_data_paypal_account"));
                if (payPalAccount != null) {
                    // Stored before setupNewPaymentMethod so that cart() can tell a vault account
                    // from a one-time one.
                    mSelectedPayPalAccount = payPalAccount;
                    setupNewPaymentMethod(payPalAccount);
                    if (CartManager.getInstance().hasCoupon()) {
                        requestCouponValidate();
                    } else {
                        onRequestResult();
                    }
                }
            }
            updatePaymentMethodsView();
        } else if ((requestCode == REQUEST_USER &&
                (resultCode == AuthActivity.RESULT_USER_LOGGED_IN ||
                        resultCode == AuthActivity.RESULT_USER_REGISTERED))
                || (requestCode == REQUEST_USER_CONFIRMATION && resultCode == AuthActivity.RESULT_USER_CONFIRMED)
                || ((requestCode == REQUEST_ADDRESS || requestCode == REQUEST_ADDRESS_EDIT)
                && resultCode == RESULT_OK)) {

            // Both address flows return the chosen address, which replaces CartManager's selection
            // before the chain continues.
            if (requestCode == REQUEST_ADDRESS || requestCode == REQUEST_ADDRESS_EDIT) {
                CartManager.getInstance().setSelectedAddress(
                        Parcels.unwrap(data.getParcelableExtra("result_data_address")));
                updateAddressView();
            }

            onRequestResult();
        } else if (requestCode == REQUEST_REMINDER_ITEM && resultCode == RESULT_OK) {
            // A reminder item was added to the cart. The adapter reloads its lists and refreshes
            // before the cart is revalidated.
            mListAdapter.setItems(CartManager.getInstance().getOffers(), CartManager.getInstance().getProducts());
            mListAdapter.notifyItemInserted(mListAdapter.getBaseItemCount() - 1);
            mListAdapter.notifyDataSetChanged();
            requestOrderValidate();
        }
    }

    @Override
    public void onWindowInsetTop(int top) {
        super.onWindowInsetTop(top);

        // Pushes the address bar below the status inset plus the action bar height; for example a
        // 24 px inset with a 56 px bar gives an 80 px top margin.
        final int actionBarHeight = Utils.getAttributeDimension(this, R.attr.actionBarSize);
        final FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) mAddress.getLayoutParams();
        lp.setMargins(0, top + actionBarHeight, 0, 0);
    }

    @Override
    public void setTexts(final CharSequence title, final CharSequence subtitle) {
        mTitle.setText(title);
        mSubtitle.setText(subtitle);
        // An empty or null subtitle hides its view, so the title is not pushed up by an empty
        // line.
        if (TextUtils.isEmpty(subtitle)) {
            mSubtitle.setVisibility(View.GONE);
        } else {
            mSubtitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreditCardsProgressChanged(boolean isLoading) {

    }

    @Override
    public void onValidateProgress(boolean isLoading) {
        updateProgress(isLoading);
    }

    @Override
    public void onValidatedCart(ValidatedCart cart) {
        // Clears the revalidation flag that onBackPressed sets on CartManager.
        CartManager.getInstance().setNeedsOrderValidate(false);
        applyValidatedCart(cart);
        updateViews();

        // When both submit flags are set, the order is built again with the validated price as its
        // amount and sent. When only the send flag is set, the chain resumes, for example the
        // PayPal step that was waiting for a validated cart.
        if (shouldSubmit() == true) {
            cart().subscribe(orderCart -> getPresenter().requestSubmitOrder(orderCart));
        } else if (mSendButtonClicked == true) {
            tryOrderSubmit();
        }
    }

    @Override
    public void onValidateError(String code, Throwable e) {
        DialogUtils.hideProgress(this);

        // Outside a submit, a validation error is silent and the last validated cart stays in use.
        // During a submit, both flags are cleared and an alert is shown.
        if (shouldSubmit() == true) {
            mSendButtonClicked = false;
            mOrderCanBeSubmitted = false;
            DialogUtils.alert(this, getString(R.string.warning),
                    getString(R.string.order_submit_generic_error),
                    DIALOG_TAG_ORDER_SUBMIT_ERROR);
        }
    }

    @Override
    public void onSubmitOrderProgress(boolean isLoading) {
        if (isLoading) {
            DialogUtils.showProgress(this, R.string.please_wait);
        }

        // The button stays disabled while the submit runs. Once it ends, the button follows the
        // same rules as the rest of the screen.
        mSendButton.setEnabled(isLoading == false && canEnableSendButton());
    }

    @Override
    public void onSubmitOrderFinished(Long orderId, ValidatedCart cart) {
        DialogUtils.hideProgress(this);

        mSendButtonClicked = false;
        // A set order id blocks any further validation of this cart.
        mOrderId = orderId;

        // The pinata and its selected offer are read before reset, because they are still needed
        // for the tracking event below.
        final Pinata pinata = PinataManager.getInstance().getPinata();
        final PinataOffer offer = PinataManager.getInstance().getSelectedOffer();

        PinataManager.getInstance().reset();

        // The status dialog reports back through sticky OrderCompletedEvent or AuthErrorEvent,
        // which are handled further down.
        final OrderStatusDialogFragment dialogFragment =
                OrderStatusDialogFragment.newInstance(orderId, DIALOG_TAG_ORDER_STATUS);
        dialogFragment.show(getSupportFragmentManager(), DIALOG_TAG_ORDER_STATUS);

        if (pinata != null && offer != null) {
            EventBus.getDefault().post(new TrackerEvent.PinataOrderSentEvent(pinata, offer, orderId));
        }

        cart().subscribe(c -> {
            EventBus.getDefault().post(new TrackerEvent.OrderSentEvent(c, orderId, cart, mUserStatistics));
        });
    }

    @Override
    public void onSubmitOrderError(final String errorCode, final String message, boolean retry) {
        mSendButtonClicked = false;
        mOrderCanBeSubmitted = false;

        // When retry is set, the outcome of the order is unknown. After LAST_ORDER_WAIT (10 s) the
        // last order is requested, and onLastOrderSuccess decides whether it went through.
        if (retry) {
            new Handler().postDelayed(() -> {
                getPresenter().requestLastOrder();
            }, LAST_ORDER_WAIT);
            return;
        }

        switch (errorCode) {
            case "mobile_not_validated":
                // Marks the user as unverified and saves that, so the next tryOrderSubmit sends
                // them to the confirmation screen.
                UserManager.getInstance().getUser().setVerified(false);
                UserManager.getInstance().saveUser();
                break;
            default:
                // Any other error reloads the saved cards or PayPal accounts for the current
                // method, so an invalid token can be replaced by a fresh default.
                switch (CartManager.getInstance().getSelectedPaymentMethod()) {
                    case CREDIT_CARD:
                    case PIRAEUS_CREDIT_CARD:
                        requestCreditCards();
                        break;
                    case PAYPAL:
                        requestPayPalAccounts();
                        break;
                    default:
                        break;
                }
                break;
        }
        if ("invalid_payment_method".equals(errorCode)
                || "piraeus_payment_failed".equals(errorCode)) {
            EventBus.getDefault().post(new TrackerEvent.OrderPaymentFailedEvent(errorCode));
        }
        String title = getString(R.string.warning);
        // The server's message is preferred. A null or empty message falls back to the generic
        // error text.
        String text = !TextUtils.isEmpty(message) ? message : getString(R.string.order_submit_generic_error);

        DialogUtils.hideProgress(this);

        DialogUtils.alert(this, title, text, DIALOG_TAG_ORDER_SUBMIT_ERROR);
    }

    @Override
    public void onUserStatisticsProgressChanged(boolean isLoading) {
        updateProgress(isLoading);
    }

    @Override
    public void onUserStatisticsCompleted(UserStatistics statistics) {
        // Statistics arriving while send is still pressed move the chain past its statistics step.
        mUserStatisticsRequested = true;
        mUserStatistics = statistics;

        if (mSendButtonClicked == true) {
            tryOrderSubmit();
        }
    }

    @Override
    public void onCouponProgressChanged(boolean isLoading) {
        updateProgress(isLoading);
    }

    @Override
    public void onCouponSuccess(double discountAmount) {
        onRequestResult();
    }

    @Override
    public void onCouponError(String errorCode, String errorMessage) {
        @StringRes int messageRes;

        // Known codes map to specific messages, and a null or unknown code gets the generic coupon
        // error.
        if (errorCode != null) {
            switch (errorCode) {
                case "invalid_coupon_code":
                    messageRes = R.string.coupon_validation_invalid_code;
                    break;
                case "invalid_restaurant_id":
                    messageRes = R.string.coupon_validation_invalid_restaurant_id;
                    break;
                case "coupon_has_expired":
                    messageRes = R.string.coupon_validation_coupon_expired;
                    break;
                case "invalid_coupon_payment_method":
                    messageRes = R.string.cart_coupon_validation_invalid_payment_method;
                    break;
                default:
                    messageRes = R.string.coupon_validation_error;
                    break;
            }
        } else {
            messageRes = R.string.coupon_validation_error;
        }

        DialogUtils.alert(this, R.string.failure, messageRes, DIALOG_TAG_INVALID_COUPON);
        // A rejected coupon is removed and the cart revalidated without it, so the prices no
        // longer include its discount.
        setCoupon(null, 0.0);
        requestOrderValidate();
    }

    @Override
    public void onCreditCards(List<CreditCard> creditCards) {
        final CartManager cartManager = CartManager.getInstance();
        final Provisioning provisioning = AppState.getInstance().getProvisioning();

        // The list is ignored unless cards are still a valid choice: the list is non-null,
        // provisioning enables cards, the restaurant takes credit, and CREDIT_CARD is still
        // selected. A late result therefore cannot override a newer choice.
        if (creditCards == null ||
                provisioning == null || !provisioning.isCreditCardEnabled() ||
                !cartManager.getSelectedRestaurant().hasCredit() ||
                cartManager.getSelectedPaymentMethod() != Cart.PaymentMethod.CREDIT_CARD) {
            return;
        }

        CreditCard defaultCreditCard = null;

        // Default pick: with more than one card, the card whose hash matches the stored selection;
        // with exactly one card, that card. Otherwise nothing is picked. For example, 3 cards with
        // the second matching the hash gives the second card, and 2 cards with no stored hash
        // leave plain CREDIT_CARD without a token.
        if (creditCards.size() > 1 && cartManager.hasSelectedPaymentMethodHash()) {
            final String paymentMethodHash = cartManager.getSelectedPaymentMethodHash();
            for (CreditCard creditCard : creditCards) {
                if (paymentMethodHash.equals(creditCard.getHashcode())) {
                    defaultCreditCard = creditCard;
                    break;
                }
            }
        } else if (creditCards.size() == 1) {
            defaultCreditCard = creditCards.get(0);
        }

        // Without a match, CREDIT_CARD stays selected but without a token, and tryOrderSubmit will
        // open the card list.
        if (defaultCreditCard != null) {
            cartManager.setSelectedPaymentMethod(defaultCreditCard);
        } else {
            cartManager.setSelectedPaymentMethod(Cart.PaymentMethod.CREDIT_CARD);
        }

        updatePaymentMethodsView();
    }

    @Override
    public void onLastOrderProgressChanged(boolean isLoading) {

    }

    @Override
    public void onCreditCardsError(Throwable error) {
        // A failed load resets only a plain CREDIT_CARD selection; any other method stays as it
        // is.
        if (CartManager.getInstance().getSelectedPaymentMethod() == Cart.PaymentMethod.CREDIT_CARD) {
            resetPaymentMethod();
        }
    }

    @Override
    public void onPayPalAccounts(List<PayPalAccount> payPalAccounts) {
        final CartManager cartManager = CartManager.getInstance();
        final Provisioning provisioning = AppState.getInstance().getProvisioning();

        // Like the card handler, this requires PayPal to still be the current choice, so a late
        // load does not replace another selection.
        if (payPalAccounts == null ||
                provisioning == null || !provisioning.isPaypalEnabled() ||
                !cartManager.getSelectedRestaurant().hasCredit() ||
                cartManager.getSelectedPaymentMethod() != Cart.PaymentMethod.PAYPAL) {
            return;
        }

        PayPalAccount defaultPayPalAccount = null;

        // Uses the same selection rule as the cards: a hash match among several accounts, or the
        // only account.
        if (payPalAccounts.size() > 1 && cartManager.hasSelectedPaymentMethodHash()) {
            final String paymentMethodHash = cartManager.getSelectedPaymentMethodHash();
            for (PayPalAccount payPalAccount : payPalAccounts) {
                if (paymentMethodHash.equals(payPalAccount.getHashcode())) {
                    defaultPayPalAccount = payPalAccount;
                    break;
                }
            }
        } else if (payPalAccounts.size() == 1) {
            defaultPayPalAccount = payPalAccounts.get(0);
        }

        if (defaultPayPalAccount != null) {
            // Kept in the field as well so that cart() can choose vault or one-time PayPal.
            mSelectedPayPalAccount = defaultPayPalAccount;
            cartManager.setSelectedPaymentMethod(defaultPayPalAccount);
        } else {
            cartManager.setSelectedPaymentMethod(Cart.PaymentMethod.PAYPAL);
        }

        updatePaymentMethodsView();
    }

    @Override
    public void onPayPalAccountsError(Throwable error) {
        if (CartManager.getInstance().getSelectedPaymentMethod() == Cart.PaymentMethod.PAYPAL) {
            resetPaymentMethod();
        }
    }

    @Override
    public void onPayPalAccountsProgressChanged(boolean isLoading) {

    }

    @Override
    public void onAddressSaveProgressChanged(boolean isLoading) {
        updateProgress(isLoading);
    }

    @Override
    public void onAddressSaveSuccess(Address address) {
        // The saved address replaces the pending new one, so the next tryOrderSubmit moves past
        // its address-save step.
        CartManager.getInstance().setSelectedAddress(address);
        onRequestResult();
    }

    @Override
    public void onAddressSaveError(Throwable error) {
        DialogUtils.alert(this, R.string.warning, R.string.order_submit_invalid_address,
                DIALOG_TAG_INVALID_ADDRESS);
    }

    @Override
    public void onRecentOrdersSuccess(List<UserRecentOrder> orders) {
        // Cleared first, so the banner hides when no accepted order is in the list.
        mRecentActiveOrder = null;
        // takeFirst emits at most the first accepted order, and the assignment happens in the
        // subscriber before updateActiveOrderViews reads the field.
        Observable.from(orders)
                .takeFirst(UserRecentOrder::isAccepted)
                .subscribe(order -> mRecentActiveOrder = order);
        updateActiveOrderViews();
    }

    @Override
    public void onRecentOrdersError(Throwable e) {
        mRecentActiveOrder = null;
        updateActiveOrderViews();
    }

    @Override
    public void onLastOrderSuccess(List<UserRecentOrder> orders) {
        DialogUtils.hideProgress(this);
        // Only the first order in the list is checked. A matching restaurant id means the submit
        // that timed out did go through, and it is finished as usual with that order's id.
        if (orders != null && orders.size() > 0) {
            Observable.from(orders).first().subscribe(lastOrder -> {
                if (CartManager.getInstance().getSelectedRestaurant().getId() == lastOrder.getRestaurantId()) {
                    Crashlytics.logException(new Exception("Last Order Found. Checking Status."));
                    onSubmitOrderFinished(lastOrder.getOrderId(), mValidatedCart);
                } else {
                    Crashlytics.logException(new Exception("Last Order Found. Restaurant Ids do not match."));
                    DialogUtils.alert(this,
                            getString(R.string.warning),
                            getString(R.string.order_submit_generic_error),
                            DIALOG_TAG_ORDER_SUBMIT_ERROR);
                }
            });
        } else {
            // Each outcome is logged to Crashlytics as a non-fatal exception before the alert.
            Crashlytics.logException(new Exception("Last Order Not Found. Showing alert message."));
            DialogUtils.alert(this,
                    getString(R.string.warning),
                    getString(R.string.order_submit_generic_error),
                    DIALOG_TAG_ORDER_SUBMIT_ERROR);
        }
    }

    @Override
    public void onLastOrderError() {
        DialogUtils.hideProgress(this);
        Crashlytics.logException(new Exception("Last Order Request Failed. Showing alert message."));
        DialogUtils.alert(this,
                getString(R.string.warning),
                getString(R.string.order_submit_generic_error),
                DIALOG_TAG_ORDER_SUBMIT_ERROR);
    }

    @Override
    public void onCancel(int requestCode) {
        // A cancelled or failed Braintree step unlocks the payment picker and the send button and
        // hides any progress.
        mPendingPayPalNonce = false;
        DialogUtils.hideProgress(this);
        updateProgress(false);
    }

    @Override
    public void onError(Exception e) {
        mPendingPayPalNonce = false;
        DialogUtils.hideProgress(this);
        updateProgress(false);
    }

    @OnClick(R.id.address)
    void onAddressClick() {
        // Logged-in users edit their current address. Others are sent to login first.
        if (UserManager.getInstance().isLoggedIn() == true) {
            final Bundle bundle = new Bundle(2);
            bundle.putInt("action", AddressActivity.ACTION_EDIT_DETAILS);
            bundle.putParcelable("extra_address",
                    Parcels.wrap(CartManager.getInstance().getSelectedAddress()));

            final Intent intent = new Intent(this, AddressActivity.class);
            intent.putExtras(bundle);

            startActivityForResult(intent, REQUEST_ADDRESS_EDIT);
        } else {
            requestUser();
        }
    }

    @Subscribe
    public void onConfirmDialogDismissedEvent(ConfirmDialogFragment.DismissedEvent event) {
        // Other confirm dialogs post the same event type, so only the delete tag with an accepted
        // answer is handled.
        if (event.getDialogTag().equals(DIALOG_TAG_CONFIRM_PRODUCT_DELETE)
                && event.isAccepted() == true) {
            final int position = event.getData().getInt(DIALOG_DATA_CONFIRM_PRODUCT_POSITION);
            final int cartIndex = event.getData().getInt(DIALOG_DATA_CONFIRM_CART_INDEX);
            final CartProduct product =
                    Parcels.unwrap(event.getData().getParcelable(DIALOG_DATA_CONFIRM_PRODUCT));
            final CartOffer cartOffer =
                    Parcels.unwrap(event.getData().getParcelable(DIALOG_DATA_CONFIRM_OFFER));

            // Removing an offer reports each of its products as removed. The adapter position from
            // the dialog data decides which row goes.
            if (cartOffer != null) {
                for (CartProduct p : cartOffer.getProducts()) {
                    EventBus.getDefault().post(new TrackerEvent.RemoveCartProductEvent(p));
                }
                mListAdapter.removeOffer(position);
            } else if (product != null) {
                EventBus.getDefault().post(new TrackerEvent.RemoveCartProductEvent(product));
                mListAdapter.removeProduct(position);
            }

            // A cart that still has items is revalidated. An empty cart is reported as cleared and
            // the screen closes.
            if (mListAdapter.getBaseItemCount() > 0) {
                requestOrderValidate();
            } else {
                EventBus.getDefault().post(new TrackerEvent.CartClearedEvent());
                finish();
            }
        }
    }

    @Subscribe(sticky = true)
    public void onOrderCompletedEvent(OrderStatusDialogFragment.OrderCompletedEvent event) {
        // The sticky event is removed at once, so it is not delivered again on the next register.
        EventBus.getDefault().removeStickyEvent(OrderStatusDialogFragment.OrderCompletedEvent.class);

        final Bundle extras = new Bundle(6);
        extras.putParcelable("extra_order_status",
                Parcels.wrap(event.getOrderStatus()));
        extras.putParcelable("extra_restaurant",
                Parcels.wrap(CartManager.getInstance().getSelectedRestaurant()));
        extras.putParcelable("extra_address",
                Parcels.wrap(CartManager.getInstance().getSelectedAddress()));

        final CartManager cartManager = CartManager.getInstance();
        // The extras are completed inside the cart() subscriber, and CartManager.reset comes after
        // the cart was built from it. Resetting earlier would leave nothing to put in the extras
        // or the tracking event.
        cart().subscribe(cart -> {
            extras.putLong("extra_order_id", mOrderId);
            extras.putParcelable("extra_cart", Parcels.wrap(cart));
            extras.putParcelable("extra_validated_cart",
                    Parcels.wrap(mValidatedCart));
            extras.putParcelable("extra_user_statistics",
                    Parcels.wrap(mUserStatistics));

            EventBus.getDefault().post(new TrackerEvent.OrderCompletedEvent(mOrderId, event.getOrderStatus(), cart,
                    cartManager.getOffers(), mValidatedCart, mUserStatistics));

            final Intent intent = new Intent(this, OrderCompletedActivity.class);
            intent.putExtras(extras);

            CartManager.getInstance().reset();

            startActivity(intent);
            finish();
        });
    }

    @Subscribe(sticky = true)
    public void onAuthErrorEvent(OrderStatusDialogFragment.AuthErrorEvent event) {
        // An auth error from the status dialog drops both the cart and the user and returns to
        // HomeActivity, clearing the activities above it.
        EventBus.getDefault().removeStickyEvent(OrderStatusDialogFragment.AuthErrorEvent.class);

        CartManager.getInstance().reset();
        UserManager.getInstance().setUser(null);

        final Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onCouponEnteredEvent(CouponDialogFragment.CouponEnteredEvent event) {
        // The dialog's coupon is stored and the cart revalidated. The snackbar is shown once the
        // product list for tracking has been collected.
        setCoupon(event.getCoupon(), event.getValue());
        requestOrderValidate();

        CartManager.getInstance().allProducts().toList().subscribe((products) -> {
            EventBus.getDefault().post(new TrackerEvent.CouponAcceptedEvent(
                    CartManager.getInstance().getCouponCode(),
                    CartManager.getInstance().getCouponValue(),
                    products));

            new SnackbarView().snackBarBuilder(
                    this,
                    mSendButton,
                    getString(R.string.snackbar_coupon_validate),
                    getResources().getDrawable(R.drawable.ic_coupon_white),
                    Snackbar.LENGTH_LONG).show();
        });
    }

    @Subscribe
    public void onCouponClearedEvent(CouponDialogFragment.CouponClearedEvent event) {
        // Revalidates only when a coupon really was removed.
        if (CartManager.getInstance().hasCoupon() == true) {
            setCoupon(null, 0.0);
            requestOrderValidate();
        }
    }

    @Subscribe
    public void onDismissedEvent(CouponDialogFragment.DismissedEvent event) {
        // Puts the switch back in line with CartManager; for example, a dialog dismissed without a
        // coupon turns the switch off again.
        updateCouponViews();
    }

    @Subscribe(sticky = true)
    public void onPinataTimerFinishedEvent(PinataManager.PinataTimerFinishedEvent event) {
        // The pinata has run out, so the countdown is hidden and the expired screen goes into the
        // content frame. That triggers the back-stack handling set up in onCreate.
        EventBus.getDefault().removeStickyEvent(event);
        ViewUtils.setVisibility(mTimeLeft, View.GONE);
        openPinataExpiredFragment(R.id.content_frame);
    }

    @Subscribe
    public void onPinataTimerTickEvent(PinataManager.PinataTimerTickEvent event) {
        ViewUtils.setText(mTimeLeft, Utils.formatMillisToMinutesSeconds(event.getMillisLeft()));
    }

    private boolean canEnableSendButton() {
        // Every condition must hold: no presenter request pending, no PayPal nonce pending, a
        // non-empty cart, a validated cart, and the minimum order amount reached. For example,
        // getAmountForMinimum of 2.50 keeps the button disabled.
        return (getPresenter().hasPendingRequests() == false &&
                mPendingPayPalNonce == false &&
                CartManager.getInstance().isEmpty() == false &&
                mValidatedCart != null &&
                mValidatedCart.getAmountForMinimum() <= 0);
    }

    /**
     * Redraws everything that depends on the validated cart and the pinata state, then rebuilds
     * the reminders and syncs the coupon row.
     */
    private void updateViews() {
        updatePriceViews();

        if (PinataManager.getInstance().hasPinata()) {
            mCouponContainer.setVisibility(View.GONE);
        } else {
            mCouponContainer.setVisibility(View.VISIBLE);
        }

        // Without a validated cart or with an empty cart, every amount row is hidden and send is
        // disabled.
        if (mValidatedCart == null || CartManager.getInstance().isEmpty() == true) {
            mAmountForMinimum.setVisibility(View.GONE);
            mAmountForPinataContainer.setVisibility(View.GONE);
            mTotalDiscountContainer.setVisibility(View.GONE);
            mDeliveryCostContainer.setVisibility(View.GONE);
            mSendButton.setEnabled(false);
        } else {
            // Update minimum amount required.
            final double amountForMinimum = mValidatedCart.getAmountForMinimum();
            // A positive remaining amount hides the send button entirely and shows how much is
            // missing.
            if (amountForMinimum > 0.0) {
                mAmountForMinimum.setText(
                        getString(R.string.cart_amount_for_minimum,
                                Utils.formatNumber(amountForMinimum, "0.00")));
                mAmountForMinimum.setVisibility(View.VISIBLE);
                mSendButton.setEnabled(false);
                mSendButton.setVisibility(View.GONE);
            } else {
                mAmountForMinimum.setVisibility(View.GONE);
                mSendButton.setEnabled(true);
                mSendButton.setVisibility(View.VISIBLE);
            }

            if (PinataManager.getInstance().hasPinata()) {
                final Pinata pinata = PinataManager.getInstance().getPinata();
                final PinataTier tier =
                        pinata.getTierForPrice(mValidatedCart.getPrice());
                // When the price reaches no tier, this shows the gap to the smallest visible
                // threshold. Sorting descending and taking the last item gives that smallest one.
                // For example, thresholds 10, 20 and 30 with price 7.50 give diffs 22.50, 12.50
                // and 2.50, and 2.50 is shown. With no visible tiers the default 0.0 hides the
                // row.
                if (pinata.hasTiers() == true && tier == null) {
                    Observable
                            .from(pinata.getTiers())
                            .filter(PinataTier::isVisible)
                            .map(PinataTier::getThreshold)
                            .sorted((v1, v2) -> v2 - v1)
                            .map(threshold -> (double) threshold - mValidatedCart.getPrice())
                            .defaultIfEmpty(0.0)
                            .last()
                            .subscribe(diff -> {
                                if (diff > 0.0) {
                                    mAmountForPinata.setText(
                                            getString(R.string.pinata_amount_for_first_tier,
                                                    Utils.formatNumber(diff, "0.00")));
                                    mAmountForPinataContainer.setVisibility(View.VISIBLE);
                                } else {
                                    mAmountForPinataContainer.setVisibility(View.GONE);
                                }
                            });
                } else {
                    mAmountForPinataContainer.setVisibility(View.GONE);
                }
            } else {
                mAmountForPinataContainer.setVisibility(View.GONE);
            }

            // Update total amount discount.
            final double totalDiscount =
                    mValidatedCart.getPriceWithoutDiscount() - mValidatedCart.getPrice();
            // Discount is the price before discount minus the final price; for example 20.00 -
            // 17.50 = 2.50, shown as -2.50.
            if (totalDiscount > 0.0) {
                mTotalDiscount.setText(
                        getString(R.string.price, Utils.formatNumber(-totalDiscount, "0.00")));
                mTotalDiscountContainer.setVisibility(View.VISIBLE);
            } else {
                mTotalDiscountContainer.setVisibility(View.GONE);
            }

            // Update total delivery cost.
            if (mValidatedCart.getDeliveryCost() > 0.0) {
                // When the customer pays delivery, the row is drawn normally. Otherwise it is
                // struck through and greyed to show the cost is not charged to the buyer.
                final @ColorRes int colorRes;
                if (CartManager.getInstance().getSelectedRestaurant().getDeliveryCostBuyer()
                        == Restaurant.DeliveryCostBuyer.CUSTOMER) {
                    // &~ clears only the strike-through bit and leaves the other paint flags as
                    // they were.
                    mDeliveryCostLabel.setPaintFlags(
                            mDeliveryCostLabel.getPaintFlags() &~ Paint.STRIKE_THRU_TEXT_FLAG);
                    mDeliveryCost.setPaintFlags(
                            mDeliveryCost.getPaintFlags() &~ Paint.STRIKE_THRU_TEXT_FLAG);
                    colorRes = R.color.primaryText700;
                } else {
                    mDeliveryCostLabel.setPaintFlags(
                            mDeliveryCostLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    mDeliveryCost.setPaintFlags(
                            mDeliveryCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    colorRes = R.color.secondaryText;
                }
                mDeliveryCostLabel.setTextColor(ContextCompat.getColor(this, colorRes));
                mDeliveryCost.setTextColor(ContextCompat.getColor(this, colorRes));

                mDeliveryCost.setText(
                        getString(R.string.price, Utils.formatNumber(mValidatedCart.getDeliveryCost(), "0.00")));
                mDeliveryCostContainer.setVisibility(View.VISIBLE);
            } else {
                mDeliveryCostContainer.setVisibility(View.GONE);
            }
        }

        final Provisioning provisioning = AppState.getInstance().getProvisioning();
        if (CartManager.getInstance().isEmpty() == false &&
                provisioning != null &&
                provisioning.hasReminders() == true) {

            // The reminder views are rebuilt from scratch on every update, so repeated calls do
            // not stack duplicates.
            mRemindersContainer.removeAllViews();

            final List<Provisioning.Reminder> visibleReminders = new ArrayList<>();
            // A reminder is shown only when the restaurant has items with its tag and no product
            // in the cart carries that tag yet.
            Observable.from(provisioning.getReminders())
                    .filter((reminder) -> CartManager.getInstance()
                            .getSelectedRestaurant().hasReminderItemsWithTag(reminder.getTag()))
                    .filter((reminder) -> {
                        // The flag is read right after subscribing. A reminder passes only if
                        // isEmpty has already emitted true by then.
                        AtomicBoolean noProductTagged = new AtomicBoolean(false);
                        CartManager.getInstance().allProducts()
                                .filter(cartProduct -> cartProduct.hasTag(reminder.getTag()))
                                .isEmpty().subscribe(noProductTagged::set);
                        return noProductTagged.get();
                    })
                    .doOnNext(visibleReminders::add)
                    .map((reminder) -> new CartReminderView(this, reminder))
                    .doOnNext((view) -> view.setOnReminderClickListener((reminder) -> openCartReminder(reminder)))
                    .subscribe((view) -> mRemindersContainer.addView(view));
            // Tracking fires only when at least one reminder is shown.
            if (visibleReminders.isEmpty() == false) {
                EventBus.getDefault().post(new TrackerEvent.RemindersLoadedEvent(visibleReminders));
            }

            mRemindersContainer.setVisibility(View.VISIBLE);
        } else {
            mRemindersContainer.setVisibility(View.GONE);
        }

        updateCouponViews();
    }

    private void updateAddressView() {
        final Address address = CartManager.getInstance().getSelectedAddress();

        mAddressDescription.setText(address.getPresentableDescription(false, ","));
        // Floor and doorbell details are shown only for a complete address. A partial one shows
        // just its description.
        if (address.isPartial() == false) {
            mAddressDetails.setText(
                    getResources().getString(R.string.address_details, address.getFloor(), address.getDoorbellName()));
            mAddressDetails.setVisibility(View.VISIBLE);
        } else {
            mAddressDetails.setVisibility(View.GONE);
        }
    }

    private void updatePaymentMethodsView() {
        mPaymentMethods.update(CartManager.getInstance().getSelectedPaymentMethod(),
                CartManager.getInstance().getSelectedPaymentMethodDescription());
        // Every refresh also collapses the expandable picker.
        mPaymentMethods.close(true);
    }

    private void updateCouponViews() {
        final boolean hasCoupon = CartManager.getInstance().hasCoupon();
        if (hasCoupon == true) {
            mCoupon.setText(CartManager.getInstance().getCouponCode());
            mCoupon.setVisibility(View.VISIBLE);
        } else {
            mCoupon.setVisibility(View.GONE);
        }

        // The switch always mirrors CartManager's coupon state, whatever the user toggled.
        mHasCoupon.setChecked(hasCoupon);
    }

    private void updateActiveOrderViews() {
        // The flavor check matches onCreate, where these views were only looked up outside the
        // clickdelivery flavor.
        if (Utils.isClickdeliveryFlavor() == false) {
            if (UserManager.getInstance().isLoggedIn() == true
                    && mRecentActiveOrder != null
                    && mRecentActiveOrder.isAccepted() == true) {
                mActiveOrder.setText(Utils.getText(this,
                        R.string.cart_active_order, mRecentActiveOrder.getRestaurantName()));
                mActiveOrderContainer.setVisibility(View.VISIBLE);
            } else {
                mActiveOrderContainer.setVisibility(View.GONE);
            }
        }
    }

    private void updateProgress(boolean isLoading) {
        // Any loading hides the price and disables send. When loading ends, the button goes back
        // to the result of canEnableSendButton.
        mSubmitProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mSendButton.setEnabled(isLoading == false && canEnableSendButton());

        updatePriceViews(isLoading);
    }

    private void updateToolbarViews() {
        // With a pinata, the toolbar switches to the pinata color with white text and shows the
        // countdown view if the layout has one.
        if (PinataManager.getInstance().hasPinata()) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.pinata_primary));
            final @ColorInt int white = ContextCompat.getColor(this, R.color.white);
            mTitle.setTextColor(white);
            mSubtitle.setTextColor(white);
            if (mTimeLeft != null) {
                mTimeLeft.setVisibility(View.VISIBLE);
                mTimeLeft.setTextColor(white);
            }
            setUpIndicator(R.drawable.ic_action_arrow_back, R.color.white);
        } else if (mTimeLeft != null) {
            mTimeLeft.setVisibility(View.GONE);
        }

        mTitle.setText(R.string.checkout);
        mTitle.setVisibility(View.VISIBLE);
        mSubtitle.setText(CartManager.getInstance().getSelectedRestaurant().getTitle());
        mSubtitle.setVisibility(View.VISIBLE);
    }

    private void updatePriceViews() {
        updatePriceViews(false);
    }

    private void updatePriceViews(boolean isLoading) {
        // While loading, both prices are hidden rather than showing stale amounts.
        if (isLoading) {
            mPrice.setVisibility(View.GONE);
            ViewUtils.setVisibility(mInitialPrice, View.GONE);
        } else {
            double initialPrice = 0.0;
            double totalPrice = 0.0;

            // Prices stay at 0.0 until a validated, non-empty cart exists.
            if (mValidatedCart != null && CartManager.getInstance().isEmpty() == false) {
                initialPrice = mValidatedCart.getPriceWithoutDiscount();
                totalPrice = mValidatedCart.getPrice();
                // A pinata tier discount is applied on top of the validated price, which is then
                // shown struck through. For example, price 25.00 with a tier discount of 5 shows
                // 25.00 struck through and 20.00 as the total.
                if (PinataManager.getInstance().hasPinata()) {
                    final Pinata pinata = PinataManager.getInstance().getPinata();
                    final PinataTier tier = pinata.getTierForPrice(totalPrice);
                    if (tier != null) {
                        initialPrice = totalPrice;
                        totalPrice -= tier.getDiscount();
                    }
                }
            }

            mPrice.setText(getString(R.string.cart_total_price, Utils.formatNumber(totalPrice, "0.00")));
            mPrice.setVisibility(View.VISIBLE);

            // The pulse animation is restarted on each update with a positive total, drawing
            // attention to the changed amount.
            if (totalPrice > 0.0) {
                mPrice.clearAnimation();
                mPrice.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse));
            }

            if (mInitialPrice != null) {
                // The crossed-out price appears only when it is above the total and positive.
                if (initialPrice > totalPrice && initialPrice > 0) {
                    mInitialPrice.setText(getString(R.string.price, Utils.formatNumber(initialPrice, "0.00")));
                    mInitialPrice.setVisibility(View.VISIBLE);
                } else {
                    mInitialPrice.setVisibility(View.GONE);
                }
            }
        }
    }

    private void requestOrderValidate() {
        // A submitted order freezes the cart; no further validation is sent.
        if (mOrderId > -1L) {
            return;
        }

        // An empty cart is settled locally by dropping the validated cart, with no network call.
        if (CartManager.getInstance().isEmpty() == true) {
            mValidatedCart = null;
            updateViews();
        } else {
            cart().subscribe(cart -> getPresenter().requestOrderValidate(cart));
        }
    }

    private void requestCouponValidate() {
        // Without a coupon there is nothing to check, so the flow continues as if the validation
        // had succeeded.
        if (CartManager.getInstance().hasCoupon() == false) {
            onRequestResult();
        } else {
            getPresenter().requestCouponValidate(
                    CartManager.getInstance().getCouponCode(),
                    CartManager.getInstance().getSelectedRestaurant().getId(),
                    CartManager.getInstance().getSelectedPaymentMethod());
        }
    }

    private void requestUser() {
        final Intent intent = new Intent(this, AuthActivity.class);
        intent.putExtra("action", AuthActivity.ACTION_LOGIN);
        startActivityForResult(intent, REQUEST_USER);
    }

    private void requestUserConfirmation() {
        final Intent intent = new Intent(this, AuthActivity.class);
        intent.putExtra("action", AuthActivity.ACTION_CONFIRM);
        startActivityForResult(intent, REQUEST_USER_CONFIRMATION);
    }

    private void requestAddress() {
        if (UserManager.getInstance().isLoggedIn() == true) {
            final Bundle bundle = new Bundle(2);
            bundle.putInt("action", AddressActivity.ACTION_ADD_DETAILS);
            bundle.putParcelable("extra_address",
                    Parcels.wrap(CartManager.getInstance().getSelectedAddress()));

            final Intent intent = new Intent(this, AddressActivity.class);
            intent.putExtras(bundle);

            startActivityForResult(intent, REQUEST_ADDRESS);
        } else {
            requestUser();
        }
    }

    private void requestAddressSave() {
        getPresenter().requestAddressSave(CartManager.getInstance().getSelectedAddress());
    }

    private void requestUserStatistics() {
        // Ignored while a load is already running, so repeated steps of the chain do not start
        // duplicate requests.
        if (getPresenter().isLoadingUserStatistics()) {
            return;
        }

        getPresenter().requestUserStatistics();
    }

    private void openCreditCardsList() {
        final Bundle bundle = new Bundle(2);
        bundle.putInt("extra_action", PaymentActivity.ACTION_SELECT);
        bundle.putSerializable("extra_payment_type", Cart.PaymentMethod.CREDIT_CARD);

        final Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_CREDIT_CARD);
    }

    private void openPayPalAccountsList() {
        final Bundle bundle = new Bundle(2);
        bundle.putInt("extra_action", PaymentActivity.ACTION_SELECT);
        bundle.putSerializable("extra_payment_type", Cart.PaymentMethod.PAYPAL);
        // The validated price is passed when available. Otherwise CartManager's own price is
        // passed.
        bundle.putDouble("extra_amount",
                mValidatedCart != null ? mValidatedCart.getPrice()
                        : CartManager.getInstance().getPrice());

        final Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_PAYPAL_ACCOUNT);
    }

    private void requestCreditCards() {
        // Skipped while a load is in flight. The running load's result goes through onCreditCards
        // just the same.
        if (getPresenter().isLoadingCreditCards() == true) {
            return;
        }
        getPresenter().requestCreditCards();
    }

    private void requestPayPalAccounts() {
        if (getPresenter().isLoadingPayPalAccounts() == true) {
            return;
        }
        getPresenter().requestPayPalAccounts();
    }

    private void openCartReminder(Provisioning.Reminder reminder) {
        final Restaurant selectedRestaurant = CartManager.getInstance().getSelectedRestaurant();
        // The tag is checked again against the restaurant, so a reminder that has no items for its
        // tag opens nothing.
        if (reminder == null
                || selectedRestaurant == null
                || selectedRestaurant.hasReminderItemsWithTag(reminder.getTag()) == false) {
            return;
        }
        EventBus.getDefault().post(new TrackerEvent.ReminderClickedEvent(reminder));
        // The restaurant's reminder items are grouped by tag, and the list for this reminder's tag
        // is handed to the item picker.
        final List<MenuCategory.Item> items =
                selectedRestaurant.getReminderItems().get(reminder.getTag());

        final Bundle bundle = new Bundle(2);
        bundle.putParcelable("extra_reminder",
                Parcels.wrap(reminder));
        bundle.putParcelable("extra_reminder_items",
                Parcels.wrap(items));

        final Intent intent = new Intent(this, ReminderItemListActivity.class);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_REMINDER_ITEM);
    }

    private void applyValidatedCart(ValidatedCart cart) {
        mValidatedCart = cart;
    }

    private void startProductEditActivity(CartOffer offer, CartProduct product, int cartIndex) {
        final Intent intent;
        final Bundle bundle = new Bundle();

        // Offers open OfferActivity and products open MenuItemActivity. Both receive the entry and
        // its cart index, and both report back under REQUEST_EDIT_CART_ITEM.
        if (offer != null) {
            intent = new Intent(this, OfferActivity.class);
            bundle.putParcelable("extra_cart_offer", Parcels.wrap(offer));
            bundle.putInt("extra_cart_index", cartIndex);
        } else {
            intent = new Intent(this, MenuItemActivity.class);
            bundle.putParcelable("extra_cart_product", Parcels.wrap(product));
            bundle.putInt("extra_cart_index", cartIndex);
        }

        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_EDIT_CART_ITEM);
    }

    private void onPaymentMethodClick(Cart.PaymentMethod paymentMethod) {
        // Payment choices are locked while a PayPal nonce is pending.
        if (mPendingPayPalNonce == true) {
            return;
        }

        switch (paymentMethod) {
            // Cash is applied at once (or its fallback, when the restaurant has no cash), followed
            // by a coupon check. Card and PayPal choices wait for the picker's result in
            // onActivityResult.
            case CASH:
                resetPaymentMethod();
                requestCouponValidate();
                break;
            case CREDIT_CARD:
            case PIRAEUS_CREDIT_CARD:
                if (UserManager.getInstance().isLoggedIn()) {
                    openCreditCardsList();
                } else {
                    requestUser();
                }
                break;
            case PAYPAL:
                if (UserManager.getInstance().isLoggedIn()) {
                    openPayPalAccountsList();
                } else {
                    requestUser();
                }
                break;
        }
        // For cash the new method is already set. For card and PayPal this reports the method
        // selected at this moment, before the picker returns.
        EventBus.getDefault().post(new TrackerEvent.PaymentMethodChanged(CartManager.getInstance().getSelectedPaymentMethod()));
    }

    private void onCouponSwitchClicked() {
        if (UserManager.getInstance().isLoggedIn()) {
            // The click listener runs after the switch has toggled, so isChecked is the state the
            // user just asked for. Checked opens the coupon dialog, which cannot be cancelled;
            // unchecked removes the coupon.
            if (mHasCoupon.isChecked()) {
                final CouponDialogFragment dialog = CouponDialogFragment
                        .newInstance(CartManager.getInstance().getSelectedRestaurant().getId(),
                                CartManager.getInstance().getSelectedPaymentMethod(),
                                DIALOG_TAG_COUPON);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), DIALOG_TAG_COUPON);
            } else {
                // Revalidates only when a coupon was really removed, so turning off an empty
                // switch costs no request.
                final boolean hasCoupon = CartManager.getInstance().hasCoupon();
                setCoupon(null, 0.0);
                if (hasCoupon) {
                    requestOrderValidate();
                }
            }
        } else {
            // Guests cannot use coupons: the switch is forced off, any coupon is cleared, and
            // login opens with a three-second toast.
            mHasCoupon.setChecked(false);
            setCoupon(null, 0.0);
            requestUser();
            Utils.showToast(this, getString(R.string.cart_login_required), 3000);
        }
    }

    private void setCoupon(String coupon, double value) {
        CartManager.getInstance().setCoupon(coupon, value);
        updateCouponViews();
    }

    private void tryOrderSubmit() {
        // Runs the submit prerequisites in a fixed order and starts only the first one that is
        // missing. Each step's result comes back through onActivityResult or a presenter callback,
        // which calls this again while mSendButtonClicked is set. Login must come before
        // verification and address saving.
        if (UserManager.getInstance().isLoggedIn() == false) {
            requestUser();
        } else if (UserManager.getInstance().getUser().isVerified() == false) {
            requestUserConfirmation();
        } else if (CartManager.getInstance().getSelectedAddress().isPartial()) {
            requestAddress();
        } else if (CartManager.getInstance().getSelectedAddress().isNew()) {
            requestAddressSave();
        } else if (mUserStatistics == null && mUserStatisticsRequested == false) {
            requestUserStatistics();
        } else if (CartManager.getInstance().getSelectedPaymentMethod() == Cart.PaymentMethod.PAYPAL
                && CartManager.getInstance().hasSelectedPaymentMethodToken() == false) {
            // The PayPal picker is given the validated price, so a cart is validated first.
            // onValidatedCart calls back here once it arrives.
            if (mValidatedCart == null) {
                requestOrderValidate();
            } else {
                openPayPalAccountsList();
            }
        } else if (CartManager.getInstance().getSelectedPaymentMethod() == Cart.PaymentMethod.CREDIT_CARD
                && CartManager.getInstance().hasSelectedPaymentMethodToken() == false) {
            openCreditCardsList();
        } else {
            // All prerequisites are met. The order is marked submittable and revalidated, and
            // onValidatedCart performs the actual submit.
            mOrderCanBeSubmitted = true;
            requestOrderValidate();
        }
    }

    /**
     * A null argument clears the selection. The remembered last payment type is updated either
     * way.
     */
    private void setupNewPaymentMethod(CreditCard creditCard) {
        if (creditCard != null) {
            CartManager.getInstance().setSelectedPaymentMethod(creditCard);
        } else {
            CartManager.getInstance().resetSelectedPaymentMethod();
        }
        CartManager.getInstance().saveLastSelectedPaymentType(Cart.PaymentMethod.CREDIT_CARD);
    }

    private void setupNewPaymentMethod(PayPalAccount payPalAccount) {
        if (payPalAccount != null) {
            CartManager.getInstance().setSelectedPaymentMethod(payPalAccount);
        } else {
            CartManager.getInstance().resetSelectedPaymentMethod();
        }
        CartManager.getInstance().saveLastSelectedPaymentType(Cart.PaymentMethod.PAYPAL);
    }

    private void setupNewPaymentMethod(Cart.PaymentMethod paymentMethod) {
        if (paymentMethod != null) {
            CartManager.getInstance().setSelectedPaymentMethod(paymentMethod);
        } else {
            CartManager.getInstance().resetSelectedPaymentMethod();
        }
        CartManager.getInstance().saveLastSelectedPaymentType(paymentMethod);
    }

    private void onRequestResult() {
        // With send pressed and a validated cart, the submit chain continues. Otherwise the cart
        // is revalidated, unless a validation is already running.
        if (mSendButtonClicked && mValidatedCart != null) {
            tryOrderSubmit();
        } else if (getPresenter().isValidatingCart() == false) {
            requestOrderValidate();
        }
    }

    @Override
    public void onBackPressed() {
        // Flags the cart for revalidation on return to the previous screen. Back is ignored while
        // a submit is in progress.
        CartManager.getInstance().setNeedsOrderValidate(true);
        if (mSendButtonClicked == false) {
            super.onBackPressed();
        }
    }

    private Observable<Cart> cart() {
        final CartManager cartManager = CartManager.getInstance();

        // Builds the request cart from CartManager's products when subscribed. It is used for
        // validation, submission and tracking, so it always reflects the current selections.
        return cartManager.allProducts()
                .toList()
                .map((cartProducts) -> {
                    Cart.Builder cartBuilder = Cart.newBuilder()
                            .restaurantId(cartManager.getSelectedRestaurant().getId())
                            .products(cartProducts)
                            .deliveryType(Cart.DeliveryType.DELIVERY);

                    // Coupon and discount are sent only without a pinata. A visible selected
                    // discount beats the restaurant's business discount.
                    if (PinataManager.getInstance().hasPinata() == false) {
                        cartBuilder.coupon(cartManager.getCouponCode());
                        if (mDiscountsView != null && mDiscountsView.getVisibility() == View.VISIBLE
                                && mDiscountsView.getSelectedDiscount() != null) {
                            cartBuilder.discount(String.valueOf(mDiscountsView.getSelectedDiscount().getId()));
                        } else if (cartManager.isBusinessDiscountEligible() == true) {
                            cartBuilder.discount(Long.toString(cartManager.getSelectedRestaurant().getBusinessDiscount().getId()));
                        }
                    }

                    // A saved address is sent by id. A new one is sent as coordinates.
                    if (cartManager.hasSelectedAddress()) {
                        Address address = cartManager.getSelectedAddress();

                        if (address.isNew() == false) {
                            cartBuilder.addressId(address.getId());
                        } else {
                            cartBuilder.coordinates(address.getLatitude(), address.getLongitude());
                        }
                    }

                    // The validated price is sent as the amount when one exists, so a submit
                    // carries the amount the user saw.
                    if (mValidatedCart != null) {
                        cartBuilder.amount(mValidatedCart.getPrice());
                    }

                    if (UserManager.getInstance().isLoggedIn()) {
                        cartBuilder.sessionId(UserManager.getInstance().getUser().getSessionId());
                    }

                    // The cash branch also calls resetPaymentMethod, which updates CartManager and
                    // the picker as a side effect of building the cart.
                    if (cartManager.getSelectedPaymentMethod() ==
                            Cart.PaymentMethod.CASH) {
                        resetPaymentMethod();
                        cartBuilder.paymentMethod(Cart.PaymentMethod.CASH);
                        cartBuilder.paymentToken(null);
                    } else if (cartManager.getSelectedPaymentMethod() ==
                            Cart.PaymentMethod.PAYPAL &&
                            mSelectedPayPalAccount != null) {
                        // A PayPal account flagged as vault is sent as PAYPAL_VAULT, and any other
                        // as PAYPAL, with the selected token in both cases.
                        if (mSelectedPayPalAccount.isVault()) {
                            cartBuilder.paymentMethod(Cart.PaymentMethod.PAYPAL_VAULT);
                        } else {
                            cartBuilder.paymentMethod(Cart.PaymentMethod.PAYPAL);
                        }
                        cartBuilder.paymentToken(cartManager.getSelectedPaymentMethodToken());
                    } else {
                        cartBuilder.paymentMethod(cartManager.getSelectedPaymentMethod());
                        cartBuilder.paymentToken(cartManager.getSelectedPaymentMethodToken());
                    }

                    return cartBuilder.build();
                });
    }

    private void resetPaymentMethod() {
        // Picks the fallback method: cash when the restaurant takes it. Otherwise
        // PIRAEUS_CREDIT_CARD if provisioning enables cards, then PayPal if it enables PayPal,
        // else cash anyway.
        Cart.PaymentMethod paymentMethod = Cart.PaymentMethod.CASH;

        if (CartManager.getInstance()
                .getSelectedRestaurant()
                .hasCash() == false) {
            final Provisioning provisioning = AppState.getInstance().getProvisioning();

            if (provisioning != null && provisioning.isCreditCardEnabled()) {
                paymentMethod = Cart.PaymentMethod.PIRAEUS_CREDIT_CARD;
            } else if (provisioning != null && provisioning.isPaypalEnabled()) {
                paymentMethod = Cart.PaymentMethod.PAYPAL;
            }
        }

        setupNewPaymentMethod(paymentMethod);
        updatePaymentMethodsView();
    }

    private void trackScreen() {
        EventBus.getDefault().post(new TrackerEvent.ScreenEvent(ScreenType.CART, ScreenType.CART.toString()));
    }

    private boolean shouldSubmit() {
        // True only after the send tap and the last tryOrderSubmit step have both happened.
        return mSendButtonClicked && mOrderCanBeSubmitted;
    }
}
