/*
 * Final checkout screen, which shows the restaurant's answer to an order (accepted, delayed or
 * otherwise) and, when provisioning allows, lets the user cancel an accepted order. newInstance
 * stores the order id, status and restaurant as arguments. onCreate reads them into fields,
 * onViewCreated fills the texts and picks the accepted or not-accepted layout, and onStart sets up
 * the cancel view each time the fragment starts. The back button's text and the event it posts
 * both come from shouldShowBackToRestaurants, so the label and the destination always agree.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.OrderStatus;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;
import gr.bribenor.com.clickdelivery.ui.view.AvatarView;
import gr.bribenor.com.clickdelivery.ui.view.CancelOrderView;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class OrderCompletedFragment extends BaseFragment {
    public static final String ARG_ORDER_ID = "arg_order_id";
    public static final String ARG_ORDER_STATUS = "arg_order_status";
    public static final String ARG_RESTAURANT = "arg_restaurant";

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.status_icon)
    ImageView mStatusIcon;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.call_restaurant)
    Button mCallRestaurant;
    @BindView(R.id.logo)
    AvatarView mLogo;
    @BindView(R.id.accepted_container)
    ViewGroup mAcceptedContainer;
    @BindView(R.id.restaurant_name)
    TextView mRestaurantName;
    @BindView(R.id.restaurant_address)
    TextView mRestaurantAddress;
    @BindView(R.id.accept_time)
    TextView mAcceptTime;
    @BindView(R.id.not_accepted_container)
    ViewGroup mNotAcceptedContainer;
    @BindView(R.id.not_accepted_spacer)
    View mNotAcceptedSpacer;
    @BindView(R.id.cc_phone)
    TextView mCCPhone;
    @BindView(R.id.back_to_home)
    Button mGoBackButton;

    @BindView(R.id.restaurant_response_container)
    ViewGroup mRestaurantResponseContainer;
    @BindView(R.id.cancel_order_view)
    CancelOrderView mCancelOrderView;

    private Restaurant mRestaurant;
    private OrderStatus mOrderStatus;
    private Long mOrderId;

    public static OrderCompletedFragment newInstance(Long orderId, OrderStatus orderStatus, Restaurant restaurant) {
        // The 2 is only an initial capacity; three entries are stored and the bundle grows as
        // needed.
        final Bundle args = new Bundle(2);
        // orderId must be non-null because putLong unboxes it.
        args.putLong(ARG_ORDER_ID, orderId);
        args.putParcelable(ARG_ORDER_STATUS, Parcels.wrap(orderStatus));
        args.putParcelable(ARG_RESTAURANT, Parcels.wrap(restaurant));

        final OrderCompletedFragment fragment = new OrderCompletedFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both tracking fields report this screen as CHECKOUT.
        mScreenType = ScreenType.CHECKOUT;
        mScreenName = ScreenType.CHECKOUT.toString();

        final Bundle arguments = getArguments();
        // getLong returns 0 if the key is absent, and the value is boxed into mOrderId.
        mOrderId = arguments.getLong(ARG_ORDER_ID);
        mOrderStatus = Parcels.unwrap(arguments.getParcelable(ARG_ORDER_STATUS));
        mRestaurant = Parcels.unwrap(arguments.getParcelable(ARG_RESTAURANT));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_completed, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final CharSequence defaultTitleWhenAccepted;
        final CharSequence defaultSubTitleWhenAccepted;

        // Accepted takes precedence over delayed, and any status that is neither uses the rejected
        // texts. Example: a delivery time of 30 is turned into "30" by String.valueOf and inserted
        // into the accepted title.
        if (mOrderStatus.isAccepted()) {
            defaultTitleWhenAccepted = Utils.getText(getContext(), R.string.order_completed_accepted_title, String.valueOf(mOrderStatus.getDeliveryTime()));
            defaultSubTitleWhenAccepted = getText(R.string.order_completed_accepted_subtitle);
        } else if (mOrderStatus.isDelayed()) {
            defaultTitleWhenAccepted = getText(R.string.order_completed_delayed_title);
            defaultSubTitleWhenAccepted = getText(R.string.order_completed_delayed_subtitle);
        } else {
            defaultTitleWhenAccepted = getText(R.string.order_completed_rejected_title);
            defaultSubTitleWhenAccepted = getText(R.string.order_completed_rejected_subtitle);
        }

        // A server message or description, when non-null, is parsed as HTML and replaces the
        // default; only null falls back, so an empty string yields empty text.
        final CharSequence title = mOrderStatus.getMessage() != null ? Utils.fromHtml(mOrderStatus.getMessage()) : defaultTitleWhenAccepted;
        final CharSequence subtitle = mOrderStatus.getDescription() != null ? Utils.fromHtml(mOrderStatus.getDescription()) : defaultSubTitleWhenAccepted;


        mTitle.setText(title);
        mSubtitle.setText(subtitle);

        if (mOrderStatus.isAccepted()) { //ACCEPTED
            // In the clickdelivery flavor the icon from the layout is left unchanged.
            if (!Utils.isClickdeliveryFlavor()) {
                mStatusIcon.setImageResource(R.drawable.ic_order_complete_success_96dp);
            }

            mLogo.load(mRestaurant.getLogo(), mRestaurant.getTitle());
            mRestaurantName.setText(mRestaurant.getTitle());

            // The address is set only when it exists and is non-empty; otherwise the view keeps
            // its layout text.
            if (mRestaurant.getAddress() != null && !TextUtils.isEmpty(mRestaurant.getAddress().getDescription())) {
                mRestaurantAddress.setText(mRestaurant.getAddress().getDescription());
            }

            // Formats the acceptance time as 24-hour hours and minutes, for example 14:05.
            final String time = new SimpleDateFormat("HH:mm").format(mOrderStatus.getTime());

            mAcceptTime.setText(getString(R.string.order_completed_accepted_time, time));

            mAcceptedContainer.setVisibility(View.VISIBLE);
            mNotAcceptedContainer.setVisibility(View.GONE);
            mNotAcceptedSpacer.setVisibility(View.GONE);

        } else { //NOT ACCEPTED
            // Covers both delayed and rejected orders.
            mStatusIcon.setImageResource(R.drawable.ic_order_complete_fail_96dp);
            mLogo.setImageResource(R.drawable.ic_order_complete_logo_96dp);
            mCCPhone.setText("555 555 0100");

            mNotAcceptedContainer.setVisibility(View.VISIBLE);
            mNotAcceptedSpacer.setVisibility(View.VISIBLE);
            mAcceptedContainer.setVisibility(View.GONE);
        }

        // Restaurants that run their own delivery get the brand call label instead of the
        // restaurant label.
        final int callRestaurantBtnResId = mRestaurant.hasOwnDelivery() ? R.string.order_completed_call_brand : R.string.order_completed_call_restaurant;

        mCallRestaurant.setText(callRestaurantBtnResId);
    }

    @Override
    public void onStart() {
        super.onStart();

        final AppState appState = AppState.getInstance();

        final Provisioning provisioning = appState.getProvisioning();

        // The cancel view is shown only when provisioning exists, cancellation is enabled and the
        // order was accepted; in every other case it is hidden.
        if (provisioning != null && provisioning.isCancelOrderEnabled() && mOrderStatus.isAccepted()) {
            mCancelOrderView.setOrderId(mOrderId);
            mCancelOrderView.setRestaurant(mRestaurant);
            mCancelOrderView.setAllowedCancelTime(provisioning.getCancelOrderTimeout());

            // The cancellation window is given in seconds; convert it to the remaining milliseconds.
            final long cancellationTimeRemaining = mOrderStatus.getCancellationWindow() * 1000L - System.currentTimeMillis();
            // Example: a window of 1,700,000,600 s becomes 1,700,000,600,000 ms, and at
            // 1,700,000,480,000 ms now this leaves 120,000 ms, which is two minutes; a window
            // already passed gives a negative value.
            mCancelOrderView.setRemainingTimeMillis(cancellationTimeRemaining);
            mCancelOrderView.setOnOrderCancelledListener(this::handleUserCancelledOrder);
            mCancelOrderView.refresh();

            // onStart runs again whenever the screen comes back, so a cancellation the view
            // already reports is handled directly instead of waiting for the listener.
            if (mCancelOrderView.isUserCancelled()) {
                handleUserCancelledOrder();
            }
        } else {
            mCancelOrderView.setVisibility(View.GONE);
        }

        // Recomputed on every start so the label matches the current cancellation state.
        updateGoBackButtonTexts();
    }

    @Override
    protected void onWindowInsetTopChanged(int statusBarSize) {
        super.onWindowInsetTopChanged(statusBarSize);

        // Pads the scroll content by the status bar height so it starts below the bar.
        ViewUtils.setPaddingTop(mScrollView, statusBarSize);
    }

    private void handleUserCancelledOrder() {
        // Hide the initial order message text
        mRestaurantResponseContainer.setVisibility(View.GONE);
        // After a user cancellation, the button switches to the back-to-restaurants label when
        // cancellation is enabled in provisioning.
        updateGoBackButtonTexts();
    }

    private boolean shouldShowBackToRestaurants() {
        final Provisioning provisioning = AppState.getInstance().getProvisioning();
        // && binds tighter than ||, so a cancelled status alone is enough; otherwise all four
        // remaining conditions must hold. Example: status not cancelled, view reports a user
        // cancellation, provisioning null, so the result is false and home is chosen.
        return mOrderStatus.isCancelled() || mCancelOrderView != null && mCancelOrderView.isUserCancelled() && provisioning != null && provisioning.isCancelOrderEnabled();
    }

    private void updateGoBackButtonTexts() {
        if (shouldShowBackToRestaurants()) {
            mGoBackButton.setText(R.string.order_cancelled_back_to_restaurants);
        } else {
            mGoBackButton.setText(R.string.order_completed_back_to_home);
        }
    }

    @OnClick(R.id.call_restaurant)
    void onCallRestaurantClick() {
        // Hands the restaurant's work phone to the dialer helper.
        Utils.startDialerActivity(getContext(), mRestaurant.getWorkphone());
    }

    @OnClick(R.id.back_to_home)
    void onBackToHomeClick() {
        // Uses the same decision as the button label, so the posted screen always matches the text
        // the user saw.
        final BackToScreenClickedEvent.ScreenType screenType =
                shouldShowBackToRestaurants() ? BackToScreenClickedEvent.ScreenType.RESTAURANT_LIST : BackToScreenClickedEvent.ScreenType.HOME;
        EventBus.getDefault().post(new BackToScreenClickedEvent(screenType));
    }

    /**
     * Tells subscribers which screen the user asked to return to.
     */
    public static class BackToScreenClickedEvent {
        private BackToScreenClickedEvent.ScreenType mScreenType;

        BackToScreenClickedEvent(final BackToScreenClickedEvent.ScreenType screenType) {
            mScreenType = screenType;
        }

        public BackToScreenClickedEvent.ScreenType getScreenType() {
            return mScreenType;
        }

        public enum ScreenType {
            HOME,
            RESTAURANT_LIST
        }
    }
}
