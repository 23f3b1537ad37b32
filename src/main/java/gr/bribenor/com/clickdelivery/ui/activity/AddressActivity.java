/*
 * Hosts the address flow in one content frame. onCreate picks the first screen from the intent's
 * action: the address list, the add screen or the details screen. After that, EventBus events from
 * the child fragments swap in further screens or finish the activity. The chosen action is kept in
 * mAction, which survives recreation through the state helper, and every completion handler
 * branches on it. Addresses are returned to the caller as a Parcels-wrapped Address under
 * RESULT_DATA_ADDRESS. The activity is registered on the bus only between onStart and onStop, so
 * non-sticky fragment events posted while it is stopped do not reach it.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.fragment.AddressAddFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AddressDetailsFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AddressListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AddressVerificationFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.BaseFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantFragment;

import icepick.State;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

public class AddressActivity extends BaseActivity {
    public static final String EXTRA_ADDRESSES = "extra_addresses";
    public static final String EXTRA_RESTAURANT_ID = "extra_restaurant_id";
    public static final String EXTRA_ADDRESS = "extra_address";
    public static final String ACTION = "action";
    /**
     * Values for the ACTION extra; when the extra is missing, onCreate falls back to ACTION_ADD.
     */
    public static final int ACTION_ADD_DETAILS = 1;
    public static final int ACTION_EDIT_DETAILS = 2;
    public static final int ACTION_SELECT_SERVED = 3;
    public static final int ACTION_ADD = 4;
    /**
     * Passed on unchanged as a string to RestaurantActivity when the ACTION_ADD flow finishes.
     */
    public static final String EXTRA_FILTERS = "extra_filters";
    /**
     * Result extra holding the chosen or saved Address, wrapped with Parcels.
     */
    public static final String RESULT_DATA_ADDRESS = "result_data_address";

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    /**
     * Read from the intent only on first creation and restored from saved state afterwards; the
     * handlers use it to decide between returning a result, finishing and stepping back.
     */
    @State
    int mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // The action bar is set from the bound toolbar just above, but the null check keeps the
        // up-button setup from failing if none is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // On recreation the fragment manager restores the existing fragments and mAction comes
        // from saved state, so adding a fragment here again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            mAction = getIntent().getIntExtra(ACTION, AddressActivity.ACTION_ADD);
            // An action value outside the four constants matches no branch and adds no fragment,
            // which leaves the frame empty.
            if (mAction == AddressActivity.ACTION_SELECT_SERVED) {
                BaseFragment fragment;
                String tag;
                // Logged-in users choose from their saved addresses; guests go straight to
                // entering a new address.
                if (UserManager.getInstance().isLoggedIn()) {
                    // -1 stands for no restaurant unless a non-chain restaurant is being viewed;
                    // an EXTRA_RESTAURANT_ID in the intent overrides this default.
                    long defaultRestaurantId = -1L;
                    if (CartManager.getInstance().hasViewingRestaurant() && !CartManager.getInstance().getViewingRestaurant().isChainModel()) {
                        defaultRestaurantId = CartManager.getInstance().getViewingRestaurant().getId();
                    }

                    long restaurantId = getIntent().getLongExtra(AddressActivity.EXTRA_RESTAURANT_ID, defaultRestaurantId);

                    List<Address> addresses = null;
                    // The address list is optional; without the extra the list fragment receives
                    // null.
                    if (getIntent().hasExtra(EXTRA_ADDRESSES)) {
                        addresses = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_ADDRESSES));
                    }

                    fragment = AddressListFragment.newInstance(restaurantId, addresses);
                    tag = getString(R.string.tag_fragment_address_list);

                } else {
                    fragment = AddressAddFragment.newInstance();
                    tag = getString(R.string.tag_fragment_address_add);
                }

                fm.beginTransaction()
                        .add(R.id.content_frame, fragment, tag)
                        .commit();
            } else if (mAction == AddressActivity.ACTION_ADD) {
                BaseFragment fragment = AddressAddFragment.newInstance();
                String tag = getString(R.string.tag_fragment_address_add);

                fm.beginTransaction()
                        .add(R.id.content_frame, fragment, tag)
                        .commit();
            } else if (mAction == AddressActivity.ACTION_ADD_DETAILS || mAction == AddressActivity.ACTION_EDIT_DETAILS) {
                // Without any intent extras the details fragment gets a null address; the flag is
                // true only for ACTION_ADD_DETAILS.
                BaseFragment fragment = AddressDetailsFragment.newInstance(getIntent().getExtras() != null ? (Address) Parcels.unwrap(getIntent().getExtras().getParcelable(EXTRA_ADDRESS)) : null, mAction == ACTION_ADD_DETAILS);
                String tag = getString(R.string.tag_fragment_address_details);

                fm.beginTransaction()
                        .add(R.id.content_frame, fragment, tag)
                        .commit();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registering in onStart and unregistering in onStop keeps the subscriptions balanced
        // across each visible period.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop stops events from reaching the activity while it is
        // stopping.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Subscribe
    public void onAddressSelected(AddressListFragment.AddressSelectedEvent addressSelectedEvent) {
        handleAddressSelected(addressSelectedEvent.getAddress());
    }

    @Subscribe
    public void onAddAddressClicked(AddressListFragment.AddAddressClickedEvent addAddressClicked) {
        // Opens the add screen on the back stack, exactly as the open-request event below does.
        addFragment(AddressAddFragment.newInstance(), R.string.tag_fragment_address_add);
    }

    @Subscribe
    public void onOpenAddressAddRequestEvent(AddressListFragment.OpenAddressAddRequestEvent openAddressAddRequestEvent) {
        addFragment(AddressAddFragment.newInstance(), R.string.tag_fragment_address_add);
    }

    @Subscribe
    public void onAddressEditSelectedEvent(AddressListFragment.AddressEditSelectedEvent addressEditSelectedEvent) {
        addFragment(AddressDetailsFragment.newInstance(addressEditSelectedEvent.getAddress(), false), R.string.tag_fragment_address_details);
    }


    @Subscribe
    public void onAddressVerificationRequested(AddressAddFragment.AddressVerificationRequestedEvent addressVerificationRequestedEvent) {
        addFragment(AddressVerificationFragment.newInstance(addressVerificationRequestedEvent.getAddress()), R.string.tag_fragment_address_verification);
    }

    @Subscribe
    public void onManualAddressRequested(AddressAddFragment.ManualAddressRequestedEvent manualAddressRequestedEvent) {
        addFragment(AddressVerificationFragment.newInstance(), R.string.tag_fragment_address_verification);
    }

    @Subscribe
    public void onAddressCompletedEvent(AddressVerificationFragment.AddressCompletedEvent addressCompletedEvent) {

        // Tracked with false here and with true when details are saved.
        EventBus.getDefault().post(new TrackerEvent.AddressSavedEvent(addressCompletedEvent.getAddress(), false));

        // In these two modes the new address is returned at once. Otherwise, only a logged-in user
        // pops two back-stack entries and asks the list to refresh, and a guest in a details mode
        // gets no further action.
        if (mAction == ACTION_ADD || mAction == ACTION_SELECT_SERVED) {
            handleAddressSelected(addressCompletedEvent.getAddress());
        } else if (UserManager.getInstance().isLoggedIn()) {
            getSupportFragmentManager().popBackStackImmediate();
            getSupportFragmentManager().popBackStackImmediate();
            // Posted sticky so the refresh request is still available to a subscriber that
            // registers after the pops.
            EventBus.getDefault().postSticky(new AddressListFragment.RefreshAddressesRequestEvent());
        }
    }

    @Subscribe
    public void onAddressSavedEvent(AddressDetailsFragment.AddressSavedEvent addressSavedEvent) {
        // In the details modes the saved address goes back to the caller. When the details screen
        // was pushed from the list instead, one entry is popped and the list is refreshed.
        if (mAction == ACTION_ADD_DETAILS || mAction == ACTION_EDIT_DETAILS) {
            Intent resultData = new Intent();
            resultData.putExtra(RESULT_DATA_ADDRESS, Parcels.wrap(addressSavedEvent.getAddress()));
            setResult(RESULT_OK, resultData);

            finish();
        } else {
            getSupportFragmentManager().popBackStack();
            EventBus.getDefault().postSticky(new AddressListFragment.RefreshAddressesRequestEvent());
        }

        // Posted in both branches, after finish or the pop has been requested.
        EventBus.getDefault().post(new TrackerEvent.AddressSavedEvent(addressSavedEvent.getAddress(), true));
    }

    /**
     * Replaces the frame's content and records a back-stack entry under the same tag text, so back
     * returns to the previous screen; tag is a string resource id resolved here.
     */
    private void addFragment(Fragment fragment, int tag) {
        String tagText = getString(tag);
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.content_frame, fragment, tagText)
                .addToBackStack(tagText)
                .commit();
    }

    private void startRestaurantActivity(int action) {
        Intent intent = new Intent(this, RestaurantActivity.class);
        // Uses the literal "action" key, which equals ACTION.
        intent.putExtra("action", action);

        // Filters are forwarded only when the caller supplied them.
        if (getIntent().hasExtra(EXTRA_FILTERS)) {
            intent.putExtra(EXTRA_FILTERS, getIntent().getStringExtra(EXTRA_FILTERS));
        }

        startActivity(intent);
    }


    /**
     * The result is set before any branch, so every mode returns the address, and the activity
     * finishes in every mode. Only ACTION_ADD and ACTION_SELECT_SERVED change the cart.
     */
    private void handleAddressSelected(Address address) {
        Intent data = new Intent();
        data.putExtra(RESULT_DATA_ADDRESS, Parcels.wrap(address));
        setResult(RESULT_OK, data);

        if (mAction == ACTION_ADD) {
            // In ACTION_ADD a new address clears the selected and viewing restaurant and empties
            // the cart before opening the restaurant screen with ACTION_LIST.
            CartManager.getInstance().setSelectedAddress(address);
            CartManager.getInstance().setSelectedRestaurant(null);
            CartManager.getInstance().setViewingRestaurant(null);
            CartManager.getInstance().empty();

            startRestaurantActivity(RestaurantActivity.ACTION_LIST);
        } else if (mAction == ACTION_SELECT_SERVED) {
            CartManager.getInstance().setSelectedAddress(address);

            // The viewing restaurant is marked as serving only when the caller passed no explicit
            // restaurant id.
            if (CartManager.getInstance().hasViewingRestaurant() && !getIntent().hasExtra(EXTRA_RESTAURANT_ID)) {
                CartManager.getInstance().getViewingRestaurant().setServing(true);
            }

            // Sticky, so the restaurant screen can pick up the refresh after this activity has
            // finished.
            EventBus.getDefault().postSticky(new RestaurantFragment.RestaurantRefreshRequestedEvent());
        }

        finish();
    }
}
