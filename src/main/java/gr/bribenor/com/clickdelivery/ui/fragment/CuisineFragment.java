/*
 * Shows one cuisine: a cover image, a title, a horizontal list of its restaurants, a welcome line
 * and, for logged-in users, a spinner of saved addresses. The cuisine and the addresses are
 * requested through the presenter, which calls back onCuisine and onAddresses (plus their progress
 * and error hooks) to fill the views. The loaded cuisine is kept in mCuisine so a recreated view
 * can redraw it without a new request. User actions leave the fragment only as EventBus posts of
 * the three inner event classes, two of which carry a filters JSON string built by
 * generateFilters.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Cuisine;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.adapter.AddressSpinnerAdapter;
import gr.bribenor.com.clickdelivery.ui.adapter.CuisineRestaurantListAdapter;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.CuisinePresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.CuisineView;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(CuisinePresenter.class)
public class CuisineFragment extends BaseFragment<CuisinePresenter> implements AdapterView.OnItemSelectedListener, CuisineView {

    /**
     * Argument keys; ARG_FILTERS is present only when newInstance received non-empty filters.
     */
    private static final String ARG_CUISINE = "arg_cuisine";
    private static final String ARG_FILTERS = "arg_filters";

    @BindView(R.id.background)
    ImageView mBackground;

    @BindView(R.id.cuisine_title)
    TextView mCuisineTitle;

    @BindView(R.id.welcome_message)
    TextView mWelcomeMessage;

    @BindView(R.id.addresses_spinner)
    AppCompatSpinner mAddressesSpinner;
    @BindView(R.id.addresses_spinner_wrapper)
    FrameLayout mAddressesSpinnerWrapper;
    @BindView(R.id.addresses_progress)
    ProgressWheel mProgress;
    @BindView(R.id.addresses_container)
    FrameLayout mAddressesContainer;

    @BindView(R.id.cuisine_restaurants_title)
    TextView mCuisineRestaurantsTitle;
    @BindView(R.id.cuisine_restaurants_list)
    RecyclerView mCuisineRestaurantsList;

    /**
     * Null until the presenter delivers onCuisine; onViewCreated uses it to choose between
     * requesting and redrawing.
     */
    @Nullable
    private Cuisine mCuisine;

    /**
     * Null whenever no address list is shown; onStartOrderButtonClick reads it, and onItemSelected
     * relies on it being set.
     */
    private AddressSpinnerAdapter mSpinnerAdapter;

    /**
     * New Instance
     */
    @NonNull
    public static CuisineFragment newInstance(@NonNull final String cuisine,
                                              @Nullable final String filters) {
        final Bundle args = new Bundle(1);
        args.putString(ARG_CUISINE, cuisine);
        // Storing filters only when non-empty means null or "" leaves the key absent, so
        // generateFilters falls back to the cuisine name.
        if (!TextUtils.isEmpty(filters)) {
            args.putString(ARG_FILTERS, filters);
        }

        CuisineFragment fragment = new CuisineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //------------------------------------------------------------------------------------------------
    // LifeCycle
    //------------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_cuisine, container, false);

        return view;
    }

    @Override
    public void onViewCreated(final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mCuisine outlives the fragment's view, so a recreated view only reapplies it instead of
        // requesting the cuisine again.
        if (mCuisine == null){
            loadCuisine();
        } else {
            applyCuisine();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        hasElevatedActionbar(false);
        setActionBarTexts(null, null);

        // Load addresses if required
        if (UserManager.getInstance().isLoggedIn()) {
            // Runs on every start, so addresses are refreshed each time; the loading check stops a
            // second overlapping request.
            if (!getPresenter().isLoadingAddresses()) {
                getPresenter().requestAddresses();
            }

            mWelcomeMessage.setText(
                    getString(R.string.home_welcome_message,
                            UserManager.getInstance().getUser().getFirstName()));

        } else {
            // Anonymous users never see the address picker, and onStartOrderButtonClick sends no
            // address for them.
            mAddressesContainer.setVisibility(View.GONE);

            mWelcomeMessage.setText(R.string.home_welcome_message_anonymous);
        }
    }

    //------------------------------------------------------------------------------------------------
    // View
    //------------------------------------------------------------------------------------------------

    @Override
    public void onCuisineProgressChanged(final boolean isLoading) {
        //Nothing
    }

    @Override
    public void onCuisine(@NonNull final Cuisine cuisine) {
        // Stored before applying so a later view recreation can redraw without another request.
        mCuisine = cuisine;

        applyCuisine();
    }

    @Override
    public void onCuisineError(@NonNull final Throwable error) {
        //Nothing
    }

    @Override
    public void onAddressesProgressChanged(final Boolean isLoading) {
        // The container is hidden for both true and false; only onAddresses shows it again, and
        // only when at least one address arrives.
        mProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mAddressesContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAddresses(final List<Address> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            mSpinnerAdapter = new AddressSpinnerAdapter(addresses);
            // The listener is detached while the adapter and first selection are set, so selecting
            // position 0 here never reaches onItemSelected; passing false also skips the selection
            // animation.
            mAddressesSpinner.setOnItemSelectedListener(null);
            mAddressesSpinner.setAdapter(mSpinnerAdapter);
            mAddressesSpinner.setSelection(0, false);
            mAddressesSpinner.setOnItemSelectedListener(this);
            mAddressesSpinnerWrapper.setVisibility(View.VISIBLE);
            mAddressesContainer.setVisibility(View.VISIBLE);

        } else {
            // With no adapter, a start-order click sends a null address.
            mSpinnerAdapter = null;
            mAddressesSpinnerWrapper.setVisibility(View.GONE);
            mAddressesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAddressesError(final Throwable error) {
        mAddressesSpinnerWrapper.setVisibility(View.GONE);
        mAddressesContainer.setVisibility(View.GONE);
    }

    //------------------------------------------------------------------------------------------------
    // AdapterView.OnItemSelectedListener
    //------------------------------------------------------------------------------------------------

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the address count, one past the last address, is the add-address
        // entry: with 3 addresses, position 3 posts the event and positions 0 to 2 do nothing
        // here. The listener is attached only in onAddresses, after mSpinnerAdapter is set.
        if (position == mSpinnerAdapter.getAddresses().size()) {
            //Add address
            EventBus.getDefault().post(new AddAddressClickedEvent());
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        //Nothing
    }

    //------------------------------------------------------------------------------------------------
    // Click
    //------------------------------------------------------------------------------------------------

    @OnClick(R.id.start_order_button)
    void onStartOrderButtonClick() {
        // An address is sent only for a logged-in user, with an adapter in place and no address
        // reload running; otherwise the event carries null.
        Address address = (UserManager.getInstance().isLoggedIn()
                && mSpinnerAdapter != null
                && !getPresenter().isLoadingAddresses())
                ? mSpinnerAdapter.getItem(mAddressesSpinner.getSelectedItemPosition())
                : null;

        //Broadcast event
        EventBus.getDefault().post(new StartOrderClickedEvent(address));
    }

    //------------------------------------------------------------------------------------------------
    // Internal
    //------------------------------------------------------------------------------------------------

    private void loadCuisine() {
        // Skips the request while one is already running; with no arguments there is no cuisine
        // name to ask for.
        if (getPresenter().isLoadingCuisine() || getArguments() == null) {
            return;
        }

        // A missing key yields an empty string, which is still passed to the presenter.
        String cuisine = getArguments().getString(ARG_CUISINE, "");

        getPresenter().requestCuisine(cuisine);
    }

    private void applyCuisine() {
        // Leaves all views untouched when no cuisine is loaded.
        if (mCuisine == null) {
            return;
        }

        //Photo
        Picasso.with(getContext())
                .load(mCuisine.getCover())
                .fit()
                .centerCrop()
                .into(mBackground);

        //Title
        mCuisineTitle.setText(
                getString(R.string.cuisine_title,
                        mCuisine.getName()));

        //Restaurants
        if (mCuisine.getRestaurants() != null && !mCuisine.getRestaurants().isEmpty()) {
            //Title
            mCuisineRestaurantsTitle.setText(
                    getString(R.string.cuisine_restaurants_title,
                            mCuisine.getName()));

            //List
            mCuisineRestaurantsList.setLayoutManager(
                    new LinearLayoutManager(getContext(),
                            RecyclerView.HORIZONTAL,
                            false));
            // A fresh adapter is built on each apply; each tapped restaurant is posted as its slug
            // and chain flag.
            final CuisineRestaurantListAdapter adapter = new CuisineRestaurantListAdapter(mCuisine.getRestaurants());
            adapter.setOnRestaurantSelectedListener(restaurant -> {
                //Broadcast event
                EventBus.getDefault().post(new RestaurantSelectedEvent(restaurant.getSlug(), restaurant.isChain()));
            });
            mCuisineRestaurantsList.setAdapter(adapter);

            // Both title and list are shown together and hidden together in the else branch when
            // the restaurant list is null or empty.
            mCuisineRestaurantsTitle.setVisibility(View.VISIBLE);
            mCuisineRestaurantsList.setVisibility(View.VISIBLE);
        } else {
            //Title
            mCuisineRestaurantsTitle.setVisibility(View.GONE);

            //List
            mCuisineRestaurantsList.setVisibility(View.GONE);
        }
    }

    @NonNull
    private String generateFilters() {
        // Filters given at creation take precedence. Otherwise they are built from mCuisine's name
        // under "basic_cuisine"; while the cuisine is not loaded there is no filter.
        if (getArguments().containsKey(ARG_FILTERS)) {
            //Extra filters
            return getArguments().getString(ARG_FILTERS, "{}");

        } else if (mCuisine == null) {
            return "{}";

        } else {
            // For a cuisine named "Pizza" this builds {"basic_cuisine":["Pizza"]}.
            final JsonArray typesArray = new JsonArray();
            typesArray.add(mCuisine.getName());

            final JsonObject filtersObject = new JsonObject();
            filtersObject.add("basic_cuisine", typesArray);

            return filtersObject.toString();
        }
    }

    //------------------------------------------------------------------------------------------------
    //  Event Classes
    //------------------------------------------------------------------------------------------------

    public class StartOrderClickedEvent {

        @Nullable
        private final Address mAddress;
        private final String mFilters;

        /**
         * Filters are computed once, here, through the enclosing fragment, so the event keeps the
         * value from the moment of the click even if mCuisine changes later.
         */
        StartOrderClickedEvent(@Nullable final Address address) {
            mAddress = address;
            mFilters = generateFilters();
        }

        @Nullable
        public Address getAddress() {
            return mAddress;
        }

        public String getFilters() {
            return mFilters;
        }
    }

    public class AddAddressClickedEvent {

        private final String mFilters;

        /**
         * Like StartOrderClickedEvent, captures the filters when the add-address entry is chosen;
         * it carries no address.
         */
        AddAddressClickedEvent() {
            mFilters = generateFilters();
        }

        public String getFilters() {
            return mFilters;
        }
    }

    public class RestaurantSelectedEvent {

        private final String mSlug;
        private final boolean mIsChain;

        /**
         * Built from the restaurant tapped in the horizontal list in applyCuisine.
         */
        RestaurantSelectedEvent(@NonNull final String slug, final boolean isChain) {
            mSlug = slug;
            mIsChain = isChain;
        }

        @NonNull
        public String getSlug() {
            return mSlug;
        }

        public boolean isChain() {
            return mIsChain;
        }
    }
}
