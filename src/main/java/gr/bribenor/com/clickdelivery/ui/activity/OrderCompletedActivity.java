/*
 * Shows the order-completed screen and sends the user home once a fixed deadline passes. On first
 * creation it reads the order, restaurant, status and user statistics from the launch extras and
 * stamps an expiry 45 minutes ahead. It then adds the completion fragment, posts acquisition
 * tracking events for first orders, and may ask the presenter for an exit poll, whose answer comes
 * back through onExitPoll. Each onStart registers on the event bus, may show the rate-us prompt
 * and arms a timer for the time left; onStop unregisters and cancels that timer. Fragment button
 * events route the user to the home screen or the restaurant list.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.ExitPoll;
import gr.bribenor.com.clickdelivery.api.model.OrderStatus;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;
import gr.bribenor.com.clickdelivery.api.model.ValidatedCart;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.activity.helper.RateUsHelper;
import gr.bribenor.com.clickdelivery.ui.fragment.OrderCompletedFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.ExitPollDialogFragment;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.OrderCompletedPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.OrderCompletedView;

import icepick.State;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

@RequiresPresenter(OrderCompletedPresenter.class)
public class OrderCompletedActivity extends BaseActivity<OrderCompletedPresenter> implements OrderCompletedView {

    private static final String DIALOG_TAG_EXIT_POLL = "exit_poll_dialog";

    /**
     * Lifetime of the screen: 45 minutes becomes 2,700,000 ms when the expiry is stamped.
     */
    private static final long EXPIRATION_MINUTES = 45;

    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_RESTAURANT = "extra_restaurant";
    public static final String EXTRA_ORDER_STATUS = "extra_order_status";
    public static final String EXTRA_USER_STATISTICS = "extra_user_statistics";
    public static final String EXTRA_CART = "extra_cart";
    public static final String EXTRA_VALIDATED_CART = "extra_validated_cart";
    public static final String EXTRA_ADDRESS = "extra_address";

    private Timer mTimer;

    /**
     * Absolute deadline in epoch milliseconds. Icepick saves it, so recreation keeps the first
     * deadline instead of starting another 45 minutes.
     */
    @State
    Long mExpireTime;

    private long mOrderId;
    private OrderStatus mOrderStatus;

    private UserStatistics mUserStatistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_completed);

        // The launch intent must carry extras, including the status, because onStart calls
        // mOrderStatus.isAccepted() without a null check.
        final Bundle bundle = getIntent().getExtras();
        mOrderId = bundle.getLong(EXTRA_ORDER_ID);
        final Restaurant restaurant = Parcels.unwrap(bundle.getParcelable(EXTRA_RESTAURANT));
        mOrderStatus = Parcels.unwrap(bundle.getParcelable(EXTRA_ORDER_STATUS));

        mUserStatistics = Parcels.unwrap(bundle.getParcelable(EXTRA_USER_STATISTICS));

        // This runs only on first creation. On recreation the fragment manager brings the fragment
        // back and mExpireTime is restored, so adding the fragment or posting tracking events
        // again would duplicate them.
        if (savedInstanceState == null) {
            // For example, created at time t ms, the expiry becomes t + 2,700,000.
            mExpireTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(EXPIRATION_MINUTES);

            OrderCompletedFragment orderCompletedFragment = OrderCompletedFragment.newInstance(
                    mOrderId, mOrderStatus, restaurant);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, orderCompletedFragment, getString(R.string.tag_fragment_order_completed))
                    .commit();

            // Without statistics, neither acquisition event is posted and no exit poll is
            // requested.
            if (mUserStatistics != null) {
                final Cart cart = Parcels.unwrap(bundle.getParcelable(EXTRA_CART));
                final ValidatedCart validatedCart = Parcels.unwrap(bundle.getParcelable(EXTRA_VALIDATED_CART));

                // The counts predate this order, so zero means this is the user's first order on
                // Android.
                if (mUserStatistics.getAndroidOrders() == 0) { // first android acquisition
                    final TrackerEvent.AcquisitionEvent mAcquisitionEvent = TrackerEvent.AcquisitionEvent
                            .newBuilder(TrackerEvent.AcquisitionEvent.Type.APP)
                            .orderId(mOrderId)
                            .cart(cart)
                            .validatedCart(validatedCart)
                            .restaurant(restaurant)
                            .build();
                    EventBus.getDefault().post(mAcquisitionEvent);
                }

                // Zero total orders means the first order on the account overall. The exit poll is
                // requested only for an accepted order.
                if (mUserStatistics.getTotalOrders() == 0) { // first account acquisition
                    if (mOrderStatus != null && mOrderStatus.isAccepted()) {
                        getPresenter().getExitPoll();
                    }

                    final TrackerEvent.AcquisitionEvent mAcquisitionEvent = TrackerEvent.AcquisitionEvent
                            .newBuilder(TrackerEvent.AcquisitionEvent.Type.REAL)
                            .orderId(mOrderId)
                            .cart(cart)
                            .validatedCart(validatedCart)
                            .restaurant(restaurant)
                            .build();
                    EventBus.getDefault().post(mAcquisitionEvent);
                }
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);

        RateUsHelper rateUsHelper = getRateUsHelper();

        // Both counts get +1 to include this order, since the statistics predate it; for example,
        // 2 earlier Android orders are checked as 3.
        if (mOrderStatus.isAccepted() && mUserStatistics != null &&
                rateUsHelper.shouldShow(mUserStatistics.getAndroidOrders() + 1)) {
            rateUsHelper.saveOrderCount(mUserStatistics.getTotalOrders() + 1);
            rateUsHelper.showWithDelay();
        }

        // Works from the saved deadline. Coming back after 50 minutes goes home at once, while 10
        // minutes left arms a timer for 600,000 ms.
        final long remainingTime = mExpireTime - System.currentTimeMillis();
        if (remainingTime > 0) {
            // Any earlier timer is cancelled so that only one pending navigation exists.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A java.util.Timer task runs on the timer's own background thread, not the
                    // main thread.
                    goBackToHome();
                }
            }, remainingTime);
        } else {
            goBackToHome();
        }
    }

    @Override
    protected void onStop() {
        // While stopped the deadline is not acted on; onStart re-arms the timer from whatever time
        // remains.
        EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onStop();
    }

    /**
     * Left empty so the system back key does nothing. The screen is left only through the
     * fragment's buttons or the timer.
     */
    @Override
    public void onBackPressed() {
        // no back button
    }

    @Subscribe
    public void onBackToHomeClickedEvent(OrderCompletedFragment.BackToScreenClickedEvent event) {
        // Any screen type other than RESTAURANT_LIST goes home.
        if (event.getScreenType() == OrderCompletedFragment.BackToScreenClickedEvent.ScreenType.RESTAURANT_LIST) {
            goBackToRestaurantList();
        } else {
            goBackToHome();
        }
    }

    private void goBackToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with NEW_TASK removes the activities above an existing home screen, so back
        // from home does not return to this order flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void goBackToRestaurantList() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Home is started first, and the restaurant list goes on top of it only when an address
        // was passed. Back from the list therefore lands on home.
        Address selectedAddress = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedAddress = Parcels.unwrap(getIntent().getExtras().getParcelable(EXTRA_ADDRESS));
        }

        if (selectedAddress != null) {
            Intent listIntent = new Intent(this, RestaurantActivity.class);
            listIntent.putExtra(RestaurantActivity.ACTION, RestaurantActivity.ACTION_LIST);
            // The address goes into the shared cart manager before the list starts, so the list
            // can find it there.
            CartManager.getInstance().setSelectedAddress(selectedAddress);
            startActivity(listIntent);
        }

        finish();
    }

    @Override
    public void onExitPoll(ExitPoll exitPoll) {
        // The dialog appears only for a non-null, enabled poll that has at least one choice.
        if (exitPoll != null && exitPoll.isEnabled() && !exitPoll.getChoices().isEmpty()) {
            ExitPollDialogFragment dialogFragment = ExitPollDialogFragment.newInstance(
                    mOrderId, exitPoll);
            dialogFragment.show(getSupportFragmentManager(), DIALOG_TAG_EXIT_POLL);
        }
    }
}
