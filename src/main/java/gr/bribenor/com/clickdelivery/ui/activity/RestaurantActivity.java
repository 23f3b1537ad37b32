/*
 * Hosts either a restaurant list or a single restaurant page in the content frame, chosen once
 * from the launch intent's extras, and handles the pinata offer flow around it. Pinata state lives
 * in the PinataManager singleton and the selected address in CartManager. EventBus subscribers are
 * active only between onStart and onStop; they answer events from the list, restaurant, pinata and
 * date-of-birth fragments by swapping fragments in the content frame, each swap added to the back
 * stack. Abandoning or expiring a pinata restarts the screen by relaunching the activity's own
 * intent and finishing this instance. The top overlay container slides views in and out for
 * RestaurantFragment.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.Pinata;
import gr.bribenor.com.clickdelivery.api.model.PinataOffer;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.activity.helper.RestaurantHelper;
import gr.bribenor.com.clickdelivery.ui.fragment.BaseFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.PinataFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.PinataDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.options.RestaurantFragmentOptions;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.PinataRejectPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.PinataRejectView;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

@RequiresPresenter(PinataRejectPresenter.class)
public class RestaurantActivity extends BaseActivity<PinataRejectPresenter> implements RestaurantFragment.RestaurantTopOverlayListener, PinataRejectView {

    /**
     * Public extras read only in onCreate on a fresh start; ACTION picks the list or the single
     * restaurant view.
     */
    public static final String EXTRA_AREA_SLUG = "extra_area_slug";
    public static final String EXTRA_RESTAURANT_SLUG = "extra_restaurant_slug";
    public static final String EXTRA_RESTAURANT_IS_CHAIN_MODEL = "extra_restaurant_is_chain_model";
    public static final String EXTRA_RESTAURANT_ID = "extra_restaurant_id";
    public static final String EXTRA_PAYMENT_METHOD = "extra_payment_type";
    public static final String EXTRA_MARK_AS_SELECTED = "extra_mark_as_selected";
    public static final String EXTRA_FILTERS = "extra_filters";
    public static final String EXTRA_OPEN_CART = "extra_open_cart";
    public static final String EXTRA_REORDER_OFFER_BUNDLES = "extra_reorder_offer_bundles";

    /**
     * Set only by onPinataTimerFinishedEvent on the relaunch intent, so that the new instance
     * opens the expired-pinata screen.
     */
    private static final String EXTRA_PINATA_REJECTED = "extra_pinata_rejected";

    /**
     * ACTION_LIST is the default, so a missing or unknown action shows the list.
     */
    public static final int ACTION_LIST = 1;
    public static final int ACTION_VIEW = 2;
    public static final String ACTION = "action";

    /**
     * Each dialog is shown under its tag and reports the same tag back in PinataChoiceEvent, which
     * is how onPinataChoiceEvent tells the confirm dialog from the abandon dialog.
     */
    private static final String DIALOG_TAG_PINATA = "pinata_dialog_tag";
    private static final String DIALOG_TAG_PINATA_ABANDON_CONFIRM = "pinata_abandon_dialog";

    private RestaurantHelper mHelper = new RestaurantHelper();

    /**
     * Bound as optional, so it may be null if the layout lacks it; every use checks for null
     * first.
     */
    @BindView(R.id.top_overlay_container)
    ViewGroup mTopOverlayContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // here again would stack a duplicate.
        if (savedInstanceState == null) {
            BaseFragment fragment;
            String fragmentTag;
            FragmentManager fragmentManager = getSupportFragmentManager();

            // Get extras from intent
            Bundle extras = getIntent().getExtras();
            // An empty bundle makes every lookup below return its default, which gives the list
            // with no area and no filters.
            if (extras == null) {
                extras = new Bundle();
            }
            int action = extras.getInt(ACTION, ACTION_LIST);
            // The single restaurant view needs a slug or an id as well; for example, ACTION_VIEW
            // with only EXTRA_AREA_SLUG still falls through to the list.
            if (action == ACTION_VIEW && (extras.containsKey(EXTRA_RESTAURANT_SLUG) || extras.containsKey(EXTRA_RESTAURANT_ID))) {
                // Create builder object
                RestaurantFragmentOptions.Builder builder;
                // When both are present the id wins, and the chain-model flag is read only
                // together with the slug.
                if (extras.containsKey(EXTRA_RESTAURANT_ID)) {
                    builder = RestaurantFragmentOptions.newBuilder(extras.getLong(EXTRA_RESTAURANT_ID));
                } else {
                    builder = RestaurantFragmentOptions.newBuilder(extras.getString(EXTRA_RESTAURANT_SLUG))
                            .isChainModel(extras.getBoolean(EXTRA_RESTAURANT_IS_CHAIN_MODEL, false));
                }

                // Payment method
                Cart.PaymentMethod paymentMethod = (Cart.PaymentMethod) extras.getSerializable(EXTRA_PAYMENT_METHOD);
                builder.paymentMethod(paymentMethod);

                // Mark as preselected
                boolean markAsSelected = extras.getBoolean(EXTRA_MARK_AS_SELECTED, false);
                builder.markAsSelected(markAsSelected);

                // Open cart
                boolean openCart = extras.getBoolean(EXTRA_OPEN_CART, false);
                builder.openCart(openCart);

                // The offer bundles travel as a Parceler-wrapped parcelable and are unwrapped back
                // into a list here.
                List offerBundles = Parcels.unwrap(extras.getParcelable(EXTRA_REORDER_OFFER_BUNDLES));
                builder.offerBundles(offerBundles);

                // Build fragment
                fragment = RestaurantFragment.newInstance(builder.build());
                fragmentTag = getString(R.string.tag_fragment_restaurant);
            } else {
                // Get filters
                String filters = extras.getString(EXTRA_FILTERS);

                // Opening a given area clears the cart's selected address before the list for that
                // area is created.
                if (extras.containsKey(EXTRA_AREA_SLUG)) {
                    // Reset selected address
                    CartManager.getInstance().setSelectedAddress(null);

                    fragment = RestaurantListFragment.newInstance(extras.getString(EXTRA_AREA_SLUG), filters);
                } else {
                    fragment = RestaurantListFragment.newInstance(null, filters);
                }

                fragmentTag = getString(R.string.tag_fragment_restaurant_list);
            }

            fragmentManager.beginTransaction()
                    .add(R.id.content_frame, fragment, fragmentTag)
                    .commit();

            // Runs after the initial fragment transaction, so the expired-pinata screen is opened
            // on top of the freshly chosen fragment.
            if (extras.containsKey(EXTRA_PINATA_REJECTED)) {
                boolean pinataRejected = extras.getBoolean(EXTRA_PINATA_REJECTED);
                if (pinataRejected) {
                    openPinataExpiredFragment(R.id.content_frame);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering also delivers any sticky event posted while the activity was stopped, such
        // as a finished pinata timer; onStop undoes both steps in reverse order.
        EventBus.getDefault().register(this);
        mHelper.bind(this);
    }

    @Override
    protected void onStop() {
        mHelper.unbind(this);
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The abandon confirmation appears only while a pinata is active and back would leave the
        // current flow; for example, on a pinata restaurant page with one back-stack entry, back
        // shows the dialog instead of popping.
        if (PinataManager.getInstance().hasPinata() && getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            DialogFragment dialog = PinataDialogFragment.newInstance(
                    PinataManager.getInstance().getPinata(),
                    PinataDialogFragment.Mode.PINATA_ABANDON_CONFIRM,
                    DIALOG_TAG_PINATA_ABANDON_CONFIRM);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                dialog.show(fragmentManager, DIALOG_TAG_PINATA_ABANDON_CONFIRM);
            }
        } else {
            // A visible overlay is slid out before the normal back handling runs.
            if (mTopOverlayContainer != null && mTopOverlayContainer.getVisibility() != View.GONE) {
                hideOverlayView(null);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void showOverlayView(View view) {
        if (mTopOverlayContainer != null) {
            // Adds the window's top inset to the view's own top padding so the overlay content
            // sits below the status bar area.
            ViewUtils.setPaddingTop(view, view.getPaddingTop() + mWindowInsetTop);
            mTopOverlayContainer.addView(view);

            mTopOverlayContainer.setVisibility(View.VISIBLE);

            view.clearAnimation();
            view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_down));

            // Each overlay shown is reported to tracking as a social-proof display.
            EventBus.getDefault().post(new TrackerEvent.SocialProofShown());
        }
    }

    @Override
    public void hideOverlayView(View view) {
        if (mTopOverlayContainer != null) {
            // A null view means "whatever is showing", which is how onBackPressed calls this; the
            // first child is taken as that view.
            if (view == null) {
                view = mTopOverlayContainer.getChildAt(0);
            }

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_up);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing happens only when the slide-out ends, so the view stays visible
                    // while it animates; all children are removed and the container is hidden.
                    mTopOverlayContainer.removeAllViews();
                    mTopOverlayContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.clearAnimation();
            view.startAnimation(animation);

        }
    }

    @Override
    public void onPinataRejectCompleted() {

    }

    /**
     * Saves the pinata first so that the timer and the confirm dialog, and later rejectPinata, can
     * read it from PinataManager.
     */
    @Subscribe
    public void onReceivedPinataEvent(RestaurantListFragment.ReceivedPinataEvent event) {
        // Save pinata
        PinataManager.getInstance().setPinata(event.getPinata());
        // Start timer
        PinataManager.getInstance().startTimer(event.getPinata().getRemainingTime());
        // Open pinata dialog
        openPinataDialog(event.getPinata());
    }

    @Subscribe
    public void onPinataChoiceEvent(PinataDialogFragment.PinataChoiceEvent event) {
        // Confirm dialog answer: on accept, an offer that already names a restaurant opens that
        // restaurant directly, otherwise PinataFragment lets the user pick an offer; on reject,
        // tracking is sent and the pinata is rejected.
        if (event.getDialogTag().equals(DIALOG_TAG_PINATA)
                && event.getMode() == PinataDialogFragment.Mode.PINATA_CONFIRM) {
            // Check for accepted
            if (event.isAccepted()) {
                EventBus.getDefault().post(new TrackerEvent.PinataAcceptedEvent(
                        event.getPinata(),
                        event.getPinata().getAcceptedOffer(),
                        CartManager.getInstance().getSelectedAddress()));
                PinataOffer acceptedOffer = event.getPinata().getAcceptedOffer();
                if (acceptedOffer == null || acceptedOffer.getRestaurant() == null) {
                    openPinataFragment();
                } else {
                    PinataManager.getInstance().setSelectedOffer(acceptedOffer);
                    openPinataRestaurant(acceptedOffer.getRestaurant());
                }
            } else {
                EventBus.getDefault().post(new TrackerEvent.PinataRejectedEvent(
                        event.getPinata(),
                        event.getPinata().getAcceptedOffer(),
                        CartManager.getInstance().getSelectedAddress()));
                rejectPinata();
            }
        } else if (event.getDialogTag().equals(DIALOG_TAG_PINATA_ABANDON_CONFIRM)
                && event.getMode() == PinataDialogFragment.Mode.PINATA_ABANDON_CONFIRM) {
            // Check for accepted
            if (!event.isAccepted()) {
                EventBus.getDefault().post(new TrackerEvent.PinataAbandonCompletedEvent(
                        event.getPinata(),
                        PinataManager.getInstance().getSelectedOffer()
                ));
                // Reject pinata
                rejectPinata();
                // Refresh activity
                startActivity(getIntent());
                finish();
            }
        }
    }

    /**
     * Sticky, so a timer that ends while this activity is stopped is still handled on the next
     * onStart; the sticky copy is removed first so the relaunched instance does not receive it
     * again.
     */
    @Subscribe(sticky = true)
    public void onPinataTimerFinishedEvent(PinataManager.PinataTimerFinishedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        Intent intent = getIntent();
        // Reuses the current intent with the rejected flag added, so the new instance rebuilds the
        // same screen and then shows the expired-pinata screen.
        intent.putExtra(EXTRA_PINATA_REJECTED, true);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onPinataOfferAcceptedEvent(PinataFragment.PinataOfferAcceptedEvent event) {
        // Pop pinata fragment
        getSupportFragmentManager().popBackStack();
        // Save selected offer
        PinataManager.getInstance().setSelectedOffer(event.getAcceptedOffer());
        // Get offer data
        PinataOffer.Restaurant restaurant = event.getAcceptedOffer().getRestaurant();
        // Open offer restaurant page
        openPinataRestaurant(restaurant);
    }

    @Subscribe
    public void onDateOfBirthRequestEvent(RestaurantFragment.DateOfBirthRequestEvent event) {
        // The date-of-birth screen replaces the content and goes on the back stack, so popping it
        // returns to the restaurant page.
        DateOfBirthFragment dbFragment = DateOfBirthFragment.newInstance(
                DateOfBirthFragment.Options.newBuilder(DateOfBirthFragment.DoBType.UPDATE_ACCOUNT)
                        .hasToolbar(true)
                        .build());
        String fragmentTag = getString(R.string.tag_fragment_date_of_birth);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, dbFragment, fragmentTag)
                .addToBackStack(fragmentTag)
                .commit();
    }

    @Subscribe
    public void onUserDoBUpdatedEvent(DateOfBirthFragment.UserDoBUpdatedEvent event) {
        // Pops synchronously so the restaurant page is back before the refresh request is posted;
        // the request is sticky so a subscriber that registers later still receives it.
        getSupportFragmentManager().popBackStackImmediate();
        EventBus.getDefault().postSticky(new RestaurantFragment.RestaurantRefreshRequestedEvent());
    }

    private void openPinataFragment() {
        String fragmentTag = getString(R.string.tag_fragment_pinata);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, PinataFragment.newInstance(), fragmentTag)
                .addToBackStack(fragmentTag)
                .commit();
    }

    private void openPinataDialog(Pinata pinata) {
        // Open pinata dialog
        PinataDialogFragment dialog = PinataDialogFragment.newInstance(pinata,
                PinataDialogFragment.Mode.PINATA_CONFIRM, DIALOG_TAG_PINATA);
        // Show confirm dialog
        dialog.show(getSupportFragmentManager(), DIALOG_TAG_PINATA);
    }

    /**
     * Opens the restaurant by id only, replacing the content and adding a back-stack entry under
     * the restaurant tag.
     */
    private void openPinataRestaurant(PinataOffer.Restaurant restaurant) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String fragmentTag = getString(R.string.tag_fragment_restaurant);
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.content_frame, RestaurantFragment.newInstance(restaurant.getId()), fragmentTag)
                .addToBackStack(fragmentTag)
                .commit();
    }

    private void rejectPinata() {
        // Without an active pinata there is nothing to reject, so no request or event is sent.
        Pinata pinata = PinataManager.getInstance().getPinata();
        if (pinata == null) {
            return;
        }
        // Clear manager
        PinataManager.getInstance().clear();
        // Send reject request
        getPresenter().rejectPinata(pinata.getId());
        // Notify that the pinata was removed
        EventBus.getDefault().postSticky(new RestaurantFragment.PinataRemovedEvent());
    }

}
