/*
 * Shows the user's own addresses, or those of one restaurant, in a pull-to-refresh list and turns
 * taps into EventBus events for whoever hosts it. newInstance sets the arguments, onCreate reads
 * them, and onViewCreated builds the adapter and may start a load through the presenter. The
 * presenter answers through onProgressChange, onAddresses and onError. Deleting goes through a
 * confirm dialog whose result comes back as a DismissedEvent, and bus events are received only
 * between onStart and onStop.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.adapter.AddressListAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.AddressListPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.AddressListView;

import icepick.State;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

@RequiresPresenter(AddressListPresenter.class)
public class AddressListFragment extends BaseFragment<AddressListPresenter> implements AddressListView {

    @BindView(R.id.list) RecyclerView mList;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.add_fab) FloatingActionButton mAddFAB;

    /**
     * With this sentinel the list loads the user's own addresses and allows deleting; any other id
     * puts the fragment in restaurant mode.
     */
    public static final long NO_RESTAURANT_ID = -1;
    private static final String ARG_ADDRESSES = "arg_addresses";
    private static final String ADDRESS_DELETE_DIALOG_DATA_ADDRESS = "address_delete_dialog_data_address";
    private static final String ADDRESS_DELETE_DIALOG_DATA_POSITION = "address_delete_dialog_data_position";
    private static final String DIALOG_TAG_ADDRESS_DELETE_CONFIRM = "address_delete_confirm_dialog";
    private static final String DIALOG_TAG_ADDRESS_LOAD_FAILED = "addresses_load_failed_dialog";
    private static final String ARG_RESTAURANT_ID = "arg_restaurant_id";

    private AddressListAdapter mListAdapter;

    @State long mRestaurantId;
    @State(ParcelerBundler.class) List<Address> mAddresses;
    /**
     * Set by the first onAddresses call and decides whether an empty result may prompt the
     * add-address screen.
     */
    @State boolean mDataLoadedOnce = false;

    /**
     * User mode with no predefined list, so the addresses are requested when the view is created.
     */
    public static AddressListFragment newInstance() {
        return newInstance(NO_RESTAURANT_ID, null);
    }

    /**
     * @param addresses Provide a predefined list of addresses (not be loaded during this fragment
     *                  creation and will be used instead)
     */
    public static AddressListFragment newInstance(long restaurantId, @Nullable List<Address> addresses) {
        // Sized for its two possible entries; the list is wrapped with Parceler so it can be
        // stored as a Parcelable.
        final Bundle args = new Bundle(2);
        args.putLong(ARG_RESTAURANT_ID, restaurantId);
        if (addresses != null) {
            args.putParcelable(ARG_ADDRESSES, Parcels.wrap(addresses));
        }

        final AddressListFragment fragment = new AddressListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRestaurantId = getArguments().getLong(ARG_RESTAURANT_ID, NO_RESTAURANT_ID);

        // When the arguments carry a predefined list, mAddresses is set here, so onViewCreated
        // sees it as non-null and skips the load.
        if (getArguments().containsKey(ARG_ADDRESSES)) {
            mAddresses = (List<Address>) Parcels.unwrap(getArguments().getParcelable(ARG_ADDRESSES));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a logged-in user gets loading and pull-to-refresh; otherwise the refresh gesture is
        // disabled and only a list already held, possibly null, is shown.
        boolean loadDataManually = UserManager.getInstance().isLoggedIn();

        if (!loadDataManually) {
            mSwipeRefreshLayout.setEnabled(false);
        } else if (mAddresses == null) {
            loadAddresses();
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);

        // The second argument tells the adapter whether a restaurant id was given.
        mListAdapter = new AddressListAdapter(mAddresses, mRestaurantId != NO_RESTAURANT_ID);
        mListAdapter.setOnAddressClickListener((address, position) -> {
            EventBus.getDefault()
                    .post(new AddressSelectedEvent(address));
        });
        mListAdapter.setOnAddressActionListener((address, actionType, position) -> {
            if (actionType == AddressListAdapter.ACTION_DELETE) {
                if (mRestaurantId != NO_RESTAURANT_ID) {
                    // Do not delete addresses in restaurant mode
                    return;
                }

                // The address and its position travel in the dialog's data bundle, so
                // onConfirmDialogDismissedEvent can act on them after the dialog closes.
                final Bundle data = new Bundle();
                data.putParcelable(ADDRESS_DELETE_DIALOG_DATA_ADDRESS, Parcels.wrap(address));
                data.putInt(ADDRESS_DELETE_DIALOG_DATA_POSITION, position);

                final DialogOptions dialogOptions = new DialogOptions.Builder()
                        .title(R.string.question)
                        .message(Utils.getText(getContext(), R.string
                                .address_delete_confirmation, address.getDescription()))
                        .accept(R.string.yes)
                        .reject(R.string.no)
                        .isCancelable(true)
                        .data(data)
                        .tag(DIALOG_TAG_ADDRESS_DELETE_CONFIRM)
                        .build();
                DialogUtils.confirm(getActivity(), dialogOptions);
            } else if (actionType == AddressListAdapter.ACTION_EDIT) {
                EventBus.getDefault()
                        .post(new AddressEditSelectedEvent(address));
            }
        });
        // Empty text and footer are set before the adapter is attached, based on whether
        // mAddresses is null, empty or filled.
        setupAdapterViews();

        mList.setAdapter(mListAdapter);

        // Swipe refresh
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        // Pulling to refresh sends the same request as the first load.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadAddresses);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering here and unregistering in onStop limits dialog results and refresh requests
        // to the started state; a sticky refresh request posted while stopped arrives at the next
        // registration.
        EventBus.getDefault()
                .register(this);

        setActionBarTitle(R.string.addresses);
        setActionbarColor(R.color.colorPrimary);
        hasElevatedActionbar(true);
    }

    @Override
    public void onStop() {
        EventBus.getDefault()
                .unregister(this);

        super.onStop();
    }

    @OnClick(R.id.add_fab)
    public void onAddAddress() {
        EventBus.getDefault()
                .post(new AddAddressClickedEvent());
    }

    @Override
    public void onProgressChange(boolean show) {
        // The add button stays hidden for as long as any progress is shown.
        if (show) {
            mAddFAB.hide();
        } else {
            mAddFAB.show();
        }

        // The spinner follows the presenter's address-loading flag rather than show, and the
        // change is posted to the layout's message queue.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(getPresenter()
                .isLoadingAddresses()));

    }

    @Override
    public void onAddresses(List<Address> addresses) {
        // The old flag is read before it is set, so the check below still knows whether this is
        // the first result.
        final boolean firstLoadOccurred = mDataLoadedOnce;
        mDataLoadedOnce = true;

        mAddresses = addresses;
        mListAdapter.setItems(mAddresses);
        mListAdapter.notifyDataSetChanged();
        setupAdapterViews();

        // Example: the first load returns an empty list, the flag was false and a subscriber
        // exists, so one open request is posted. A later empty refresh sees the flag as true and
        // posts nothing.
        if ((addresses == null || addresses.isEmpty()) && // no addresses found after load
                !firstLoadOccurred && // the first load into the app
                EventBus.getDefault()
                        .hasSubscriberForEvent(OpenAddressAddRequestEvent.class)) { // caller needs responding
            EventBus.getDefault()
                    .post(new OpenAddressAddRequestEvent());
        }
    }

    @Override
    public void onError(Throwable error) {
        // The tag names the alert so it can be told apart from other dialogs.
        DialogUtils.alert(getActivity(), R.string.failure, R.string
                .address_error_list_loading_failed, DIALOG_TAG_ADDRESS_LOAD_FAILED);
    }

    /**
     * Sticky delivery catches a request posted before registration. Removing it stops the same
     * request from causing another load at the next onStart.
     */
    @Subscribe(sticky = true)
    public void onRefreshAddressesRequestEvent(RefreshAddressesRequestEvent event) {
        // Consume the sticky event
        EventBus.getDefault()
                .removeStickyEvent(RefreshAddressesRequestEvent.class);

        loadAddresses();
    }

    @Subscribe
    public void onConfirmDialogDismissedEvent(ConfirmDialogFragment.DismissedEvent event) {
        // Every confirm dialog's dismissal reaches this subscriber, so the tag picks out the
        // delete dialog; a rejected or cancelled dialog changes nothing.
        if (event.getDialogTag()
                .equals(DIALOG_TAG_ADDRESS_DELETE_CONFIRM) &&
                event.getData() != null) {
            final Address address = (Address) Parcels.unwrap(event.getData()
                    .getParcelable(ADDRESS_DELETE_DIALOG_DATA_ADDRESS));
            final int position = event.getData()
                    .getInt(ADDRESS_DELETE_DIALOG_DATA_POSITION);
            if (address != null && event.isAccepted()) {
                getPresenter().requestAddressDelete(address.getId());

                // The row is removed locally right after the delete request, without waiting for a
                // reply, using the position captured when the dialog opened.
                mAddresses.remove(position);
                mListAdapter.notifyItemRemoved(position);
            }
        }
    }

    private void loadAddresses() {
        // In restaurant mode that restaurant's addresses are requested; otherwise the user's.
        if (mRestaurantId != NO_RESTAURANT_ID) {
            getPresenter().requestAddresses(mRestaurantId);
        } else {
            getPresenter().requestAddresses();
        }
    }

    /**
     * A null list means nothing is loaded yet, so there is no empty text and no footer. An empty
     * list gets the no-results text, and a non-empty list gets the shadow footer.
     */
    private void setupAdapterViews() {
        View footer = null;
        String emptyText = null;

        if (mAddresses != null) {
            emptyText = getString(R.string.address_no_results);
            if (!mAddresses.isEmpty()) {
                footer = LayoutInflater.from(getContext())
                        .inflate(R.layout.list_footer_top_shadow_white_bg, mList, false);
            }
        }

        mListAdapter.setEmptyText(emptyText);
        mListAdapter.setFooterView(footer);
    }

    /**
     * The fragment posts the add-clicked, open-add, selected and edit events, and receives the
     * refresh request as a sticky event.
     */
    public static class RefreshAddressesRequestEvent {}

    public static class AddAddressClickedEvent {}

    public static class OpenAddressAddRequestEvent {}

    public static class AddressSelectedEvent {
        private Address mAddress;

        AddressSelectedEvent(Address address) {
            mAddress = address;
        }

        public Address getAddress() {
            return mAddress;
        }
    }

    public static class AddressEditSelectedEvent {
        private Address mAddress;

        AddressEditSelectedEvent(Address address) {
            mAddress = address;
        }

        public Address getAddress() {
            return mAddress;
        }
    }
}
